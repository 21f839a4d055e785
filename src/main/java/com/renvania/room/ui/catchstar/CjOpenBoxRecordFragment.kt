/*
 * Shows the wish-pool record list with pull-to-refresh. Paging uses the page counter and the
 * refresh/load-more type values that come from BaseFragment. loadRecords sends page to the server.
 * On success it advances page and then either replaces the list (refresh) or appends to it
 * (load-more). initView registers the listener and triggers the first refresh.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.CJFontanaRecordBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

class CjOpenBoxRecordFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_cj_integral_open_box_record
    private lateinit var recordAdapter: OpenBoxRecordAdapter
    override fun initView(view: View) {
        recordAdapter = OpenBoxRecordAdapter()
        // Both listener callbacks go through loadRecords, and only the type argument differs.
        requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).setLoadingListener(object :
            XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadRecords(getRefreshType())
            }

            override fun onLoadMore() {
                loadRecords(getLoadMoreType())
            }

        })
        requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).layoutManager =
            LinearLayoutManager(context!!)
        requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).adapter = recordAdapter
        requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).setPullRefreshEnabled(true)
        // Load-more is switched off, so in this setup records arrive only through refreshes.
        requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).setLoadingMoreEnabled(false)
        // The initial fill is done as a refresh, which resets page to 1.
        loadRecords(getRefreshType())
    }

    /**
     * type decides whether page is reset and whether results replace or extend the adapter data.
     */
    private fun loadRecords(type: Int) {
        // a refresh starts again from the first page
        if (type == getRefreshType()) {
            page = 1
        }
        NetService.getInstance(context!!).getCJFontanaRecord(page, object : Callback<List<CJFontanaRecordBean>> {
            override fun onSuccess(code: Int, list: List<CJFontanaRecordBean>, extra: Int) {
                // page advances only on success. After a refresh it is 2, so the next load-more
                // asks for page 2.
                ++page
                if (type == getRefreshType()) {
                    requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).refreshComplete()
                    // A refresh replaces all rows with the first page.
                    recordAdapter.setData(list)

                } else {
                    requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).loadMoreComplete()
                    // A load-more appends the new page below the rows already shown.
                    recordAdapter.addData(list)
                }
            }

            override fun noMore() {
                // noMore marks the end of the records, and the list shows that no more items
                // exist.
                requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).setNoMore(true)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Only the refresh indicator is stopped. page is left unchanged, so a retry asks
                // for the same page again.
                requireView().findViewById<XRecyclerView>(R.id.tv_open_box_record).refreshComplete()
            }

            override fun isAlive(): Boolean {
                return isViewAlive()
            }

        })
    }

}
