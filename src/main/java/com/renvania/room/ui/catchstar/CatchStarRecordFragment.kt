/*
 * Shows the room's winning records in a paged XRecyclerView with pull-to-refresh and load-more.
 * onRefresh and onLoadMore move the page counter and then call loadData with a refresh or
 * load-more type. The callback either replaces or appends the adapter's data and ends the matching
 * loading indicator. The page counter is shared state: it is raised before a load-more request and
 * lowered again if that request fails.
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

class CatchStarRecordFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private lateinit var adapter: CjWinningRecordAdapter
    /**
     * Set in initView and read later by the network callbacks to reach the list.
     */
    private lateinit var rootView: View

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_catch_star_record
    }

    override fun initView(view: View) {
        rootView = view
        rootView.findViewById<FrameLayout>(R.id.content_fl).setOnClickListener {
            (parentFragment as CatchStarDialog).dismissDialog()
        }

        rootView.findViewById<XRecyclerView>(R.id.record_rv).layoutManager =
            LinearLayoutManager(context)
        this.adapter = CjWinningRecordAdapter()
        rootView.findViewById<XRecyclerView>(R.id.record_rv).adapter = this.adapter
        rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingListener(this)
        rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        rootView.findViewById<XRecyclerView>(R.id.record_rv).setPullRefreshEnabled(true)
        rootView.findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).goBack()
        }
    }

    // type decides whether the result replaces the list or is appended to it
    private fun loadData(type: Int) {
        // The request asks for whatever page currentPage() holds at call time, so callers set the
        // page before calling this.
        NetService.getInstance(context!!).eggRecord(
            CatchStarDialog.roomId,
            currentPage(),
            object : Callback<EggRecordBean> {
                override fun isAlive(): Boolean {
                    return true
                }

                override fun onSuccess(code: Int, bean: EggRecordBean, extra: Int) {
                    // A refresh result replaces the list and a load-more result is appended. Any
                    // other type changes no data but still runs the last-page check below.
                    if (type == this@CatchStarRecordFragment.refreshType()) {
                        this@CatchStarRecordFragment.adapter.setData(bean.data)
                        rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                    } else if (type == this@CatchStarRecordFragment.loadMoreType()) {
                        this@CatchStarRecordFragment.adapter.addData(bean.data)
                        rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                    }
                    // Reaching the server's last page, for example page 3 when last_page is 3,
                    // turns load-more off until the next refresh turns it back on.
                    if (this@CatchStarRecordFragment.currentPage() == bean.last_page) {
                        rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(false)
                    }
                }

                override fun onError(error: String, throwable: Throwable, code: Int) {
                    // The failed page is asked again by the next load-more.
                    if (type == this@CatchStarRecordFragment.loadMoreType()) {
                        // This undoes the increment from onLoadMore. A failure on page 3 leaves
                        // the counter at 2, so the next load-more computes 3 again.
                        setCurrentPage(currentPage() - 1)
                        rootView.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                    } else {
                        rootView.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                    }
                }
            })
    }

    override fun onRefresh() {
        // Restarting at page 1 and enabling load-more undoes the switch-off made when the last
        // page was reached.
        setCurrentPage(1)
        rootView.findViewById<XRecyclerView>(R.id.record_rv).setLoadingMoreEnabled(true)
        this.loadData(this.refreshType())
    }

    override fun onLoadMore() {
        // The counter is raised before the request is made, so loadData asks for the new page;
        // onError lowers it if that page fails.
        setCurrentPage(currentPage() + 1)
        this.loadData(this.loadMoreType())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Every time the page becomes visible, it refreshes from page 1 and replaces the list.
        if (isVisibleToUser) {
            onRefresh()
        }
    }
}
