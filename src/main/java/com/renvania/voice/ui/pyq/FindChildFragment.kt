/*
 * A paged, pull-to-refresh list of friend-circle posts of the type given in its arguments. load(1)
 * runs on each resume and on pull-down, and it replaces the list. Load-more asks for the page
 * stored from the last reply and appends the results. The callback's first number is kept as the
 * next page, and noMore switches paging off. A tap routes to the post detail with the post's id.
 */
package com.renvania.voice.ui.pyq

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FindDetailBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_find_child.*

/** A friend-circle feed: type 1 recommended, 2 the users followed. A tap opens the post. */
class FindChildFragment : BaseFragment() {

    companion object {
        /**
         * The type is stored in arguments so it survives recreation; load reads it through
         * requireArguments.
         */
        fun newInstance(type: Int) = FindChildFragment().apply { arguments = android.os.Bundle().apply { putInt("type", type) } }
    }

    private val adapter = object : BaseQuickAdapter<FindDetailBean, BaseViewHolder>(R.layout.item_find) {
        override fun convert(helper: BaseViewHolder, item: FindDetailBean) {
            ImageLoader.loadCircle(mContext, item.face, helper.getView<ImageView>(R.id.face_iv))
            helper.getView<TextView>(R.id.nick_tv).text = item.nickname
            helper.getView<TextView>(R.id.content_tv).text = item.desc
            helper.getView<TextView>(R.id.heart_tv).text = "❤ ${item.heart_num}"
        }
    }

    override fun getLayoutId() = R.layout.fragment_find_child

    override fun initView(view: View) {
        rv_find.layoutManager = LinearLayoutManager(mContext)
        rv_find.adapter = adapter
        rv_find.setLoadingListener(object : XRecyclerView.LoadingListener {
            // A refresh always starts over from page 1.
            override fun onRefresh() = load(1)
            // Uses the fragment's page, which each successful reply sets to the next page.
            override fun onLoadMore() = load(page)
        })
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/pyq/pyqDetail").withString("pyqId", adapter.data[position].id).navigation()
        }
    }

    /** Reloaded each time it shows, so a post deleted or liked in the detail shows as it is now. */
    override fun onResume() {
        super.onResume()
        load(1)
    }

    private fun load(page: Int) {
        NetService.getInstance(requireContext()).friendsCircleList(requireArguments().getInt("type"), page, object : Callback<List<FindDetailBean>> {
            override fun onSuccess(next: Int, bean: List<FindDetailBean>, state: Int) {
                // Both end calls run on every success, because one reply can finish either a
                // refresh or a load-more.
                rv_find.refreshComplete()
                rv_find.loadMoreComplete()
                // Page 1 replaces the rows, and any other page appends them.
                if (page == 1) adapter.setNewData(bean.toMutableList()) else adapter.addData(bean)
                // For example, a page-1 reply carrying 2 makes the next load-more ask for page 2.
                this@FindChildFragment.page = next
            }

            override fun noMore() = rv_find.setNoMore(true)

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // An error ends the refresh indicator and shows a toast; the rows already shown
                // stay.
                rv_find.refreshComplete()
                ToastHelper.show(requireContext(), msg)
            }

            override fun isAlive() = isViewAlive
        })
    }
}
