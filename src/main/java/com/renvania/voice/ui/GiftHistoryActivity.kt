/*
 * Shows two pages in a ViewPager, each an XRecyclerView owned by a GiftLog that loads its own type
 * page by page with its own page counter. The pager adapter only adds and removes these prepared
 * views, and the tab layout names the pages in order. Each GiftLog starts its first load as soon
 * as it is made, so both lists load when the screen opens.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.renvania.base.bean.GiftHistoryBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_gift_history.*

/** The gift log: gifts received (page 0) and sent (page 1), each loaded page by page. */
class GiftHistoryActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, GiftHistoryActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_gift_history

    override fun initView() {
        // The index in this list is the pager position, so page 0 is received and page 1 is sent,
        // matching the order of the tab titles.
        val lists = listOf(GiftLog(0), GiftLog(1))
        content_vp.adapter = object : PagerAdapter() {
            override fun getCount() = lists.size

            override fun isViewFromObject(view: View, any: Any) = view == any

            // Each page's view is made once and reused; it is removed on destroy and added again
            // when the pager comes back to it.
            override fun instantiateItem(container: ViewGroup, position: Int) = lists[position].view.also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        tab_layout.bindTabs(content_vp, arrayOf("收到的礼物", "送出的礼物"), "#999999", "#222222")
    }

    /** One page of the log: type 0 received, 1 sent. */
    private inner class GiftLog(private val type: Int) : XRecyclerView.LoadingListener {
        val view = XRecyclerView(this@GiftHistoryActivity)
        private val adapter = GiftHistoryAdapter(this@GiftHistoryActivity, type)
        private var page = 1

        init {
            view.layoutManager = LinearLayoutManager(this@GiftHistoryActivity)
            view.adapter = adapter
            view.setLoadingListener(this)
            onRefresh()
        }

        override fun onRefresh() {
            page = 1
            onLoadMore()
        }

        override fun onLoadMore() {
            // Read before the request, so the reply knows whether it answers a refresh (replace
            // the rows) or a later page (append them).
            val first = page == 1
            NetService.getInstance(this@GiftHistoryActivity).getGiftHistory(type, page, object : Callback<GiftHistoryBean> {
                override fun onSuccess(code: Int, bean: GiftHistoryBean, extra: Int) {
                    if (first) adapter.setItems(bean.list.data) else adapter.appendItems(bean.list.data)
                    // An empty page stops further load more; an empty page 1 also leaves the list
                    // empty.
                    if (bean.list.data.isEmpty()) view.setNoMore(true)
                    // The success code is taken as the next page number to ask for.
                    page = code
                    // Both completions are called because the same reply may end either a pull
                    // refresh or a load more.
                    view.refreshComplete()
                    view.loadMoreComplete()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.show(this@GiftHistoryActivity, msg)
                    view.refreshComplete()
                    view.loadMoreComplete()
                }

                override fun isAlive() = isActivityAlive()
            })
        }
    }
}
