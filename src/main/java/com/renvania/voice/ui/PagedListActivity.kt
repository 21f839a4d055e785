/*
 * Subclasses supply the title, the adapter, the page loader and the row display; initView wires up
 * the list and starts the first load through onRefresh. Each reply goes to show, the empty text
 * follows the row count it returns, and the next page number comes from the reply's code.
 */
package com.renvania.voice.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_user_list.*

/** A titled list loaded page by page (the server's reply [T] of one page); a pull reloads it. */
abstract class PagedListActivity<T> : BaseActivity(), XRecyclerView.LoadingListener {

    abstract val screenTitle: String

    abstract val listAdapter: RecyclerView.Adapter<*>

    // Replies go to a callback that shows them, or that stops load more when noMore is called.
    abstract fun load(page: Int, callback: Callback<T>)

    /** Shows a page (the first replaces the rows); returns how many rows there are now. */
    abstract fun show(bean: T, first: Boolean): Int

    override fun getLayoutId() = R.layout.activity_user_list

    override fun initView() {
        title_tv.text = screenTitle
        list_rv.layoutManager = LinearLayoutManager(this)
        list_rv.adapter = listAdapter
        list_rv.setLoadingListener(this)
        onRefresh()
    }

    override fun onRefresh() {
        page = 1
        onLoadMore()
    }

    override fun onLoadMore() {
        // Read before the request, so a page 1 reply replaces the rows and any later reply appends
        // to them.
        val first = page == 1
        load(page, object : Callback<T> {
            override fun onSuccess(code: Int, bean: T, extra: Int) {
                empty_tv.visibility = if (show(bean, first) == 0) View.VISIBLE else View.GONE
                // For example, a reply with code 3 makes the next load more ask for page 3.
                page = code
                list_rv.refreshComplete()
                list_rv.loadMoreComplete()
            }

            override fun noMore() = list_rv.setNoMore(true)

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(this@PagedListActivity, msg)
                list_rv.refreshComplete()
                list_rv.loadMoreComplete()
            }

            override fun isAlive() = isActivityAlive()
        })
    }
}
