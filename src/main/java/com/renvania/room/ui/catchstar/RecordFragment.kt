/*
 * Shows a paged list of winning records for CJDialog.roomId in a pull-to-refresh XRecyclerView.
 * Becoming visible or pulling down calls onRefresh, which resets page to 1 and loads with the
 * refresh type. Scrolling to the end calls onLoadMore, which advances page first. loadRecords
 * sends the current page and then, by type, replaces or appends the adapter's rows, and it stops
 * load-more once the last page is reached. initView must run before any load, because v and
 * adapter are set there.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.EggRecordBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

class RecordFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private lateinit var adapter: CjWinningRecordAdapter
    /**
     * The root view is kept so the network callbacks can reach the list.
     */
    private lateinit var v: View

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_cj_record
    }

    override fun initView(view: View) {
        this.v = view
        view.findViewById<FrameLayout>(R.id.content_fl).setOnClickListener { (parentFragment as CJDialog).dismissDialog() }
        view.findViewById<XRecyclerView>(R.id.record_rv).layoutManager = LinearLayoutManager(context)
        adapter = CjWinningRecordAdapter()
        view.findViewById<XRecyclerView>(R.id.record_rv).adapter = adapter
        view.findViewById<XRecyclerView>(R.id.record_rv).setLoadingListener(this)
        view.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        view.findViewById<XRecyclerView>(R.id.record_rv).setPullRefreshEnabled(true)
        view.findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CJDialog).goBack() }
    }

    /**
     * type decides what a response does: a refresh replaces the rows and a load-more appends them,
     * while page is read as the request is built.
     */
    private fun loadRecords(type: Int) {
        NetService.getInstance(context!!).eggRecord(CJDialog.roomId, page, object : Callback<EggRecordBean> {
            override fun onSuccess(code: Int, bean: EggRecordBean, extra: Int) {
                when (type) {
                    refreshType() -> {
                        adapter.setData(bean.data)
                        v.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                    }
                    loadMoreType() -> {
                        adapter.addData(bean.data)
                        v.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                    }
                }
                // This runs for both types. With last_page 3, a refresh loads page 1, two
                // load-mores reach page 3, and further loading is then turned off.
                if (page == bean.last_page) {
                    v.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(false)
                }
            }

            override fun isAlive(): Boolean {
                return true
            }

            override fun onError(msg: String, e: Throwable, code: Int) {
                // The failed page is asked again by the next load-more.
                if (type == loadMoreType()) {
                    page--
                    v.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                } else {
                    v.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                }
            }
        })
    }

    override fun onRefresh() {
        page = 1
        // An earlier load may have turned load-more off at the last page, so a refresh turns it
        // back on.
        v.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        loadRecords(refreshType())
    }

    override fun onLoadMore() {
        // page is incremented before the request, so loadRecords asks for the next page.
        page++
        loadRecords(loadMoreType())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible reloads from page 1 as a refresh.
        if (isVisibleToUser) {
            onRefresh()
        }
    }

}
