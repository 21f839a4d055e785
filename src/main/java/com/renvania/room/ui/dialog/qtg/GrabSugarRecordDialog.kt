/*
 * Shows a paged list of records for the given type, loaded from the network into a pull-to-refresh
 * list. The refresh listener and getRecord's callback share the page counter and the data list.
 * Refresh resets page to 1, and load-more increments it before fetching. The callback then reads
 * page to decide whether to replace or append rows and which spinner to stop. Closing the dialog
 * notifies the dismiss listener first.
 */
package com.renvania.room.ui.dialog.qtg

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R
import com.renvania.room.ui.adapter.GrabSugarRecordListAdapter

/**
 * 记录
 */
class GrabSugarRecordDialog(context: Context, private val type: Int,
                            private var dismissListener: GrabSugarDialog.OnDismissListener) :
    Dialog(context, R.style.common_dialog) {

    private var page = 1
    /**
     * This backing list is handed to the adapter and changed in place. Each entry is itself a list
     * of record items, as they arrive in bean.list.
     */
    private var data = ArrayList<MutableList<GrabSugarRecordBean.ListBean>>()
    /**
     * The adapter wraps this same data instance, so clear and addAll followed by
     * notifyDataSetChanged are enough to update the view.
     */
    private val recordAdapter by lazy { GrabSugarRecordListAdapter(data) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar_record)
        setCanceledOnTouchOutside(true)
        findViewById<RecyclerView>(R.id.content_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recordAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableLoadMore(true)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request, and onError steps it back if this
                    // page fails.
                    page++
                    getRecord()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    // Re-enables load-more, which noMore may have turned off on an earlier page.
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
                    getRecord()
                }
            })
        }
        getRecord()
    }

    override fun dismiss() {
        dismissListener.dismiss()
        super.dismiss()
    }

    private fun getRecord() {
        NetService.getInstance(context).candyRecord(type, page, object : Callback<GrabSugarRecordBean> {
            override fun onSuccess(code: Int, bean: GrabSugarRecordBean, extra: Int) {
                // Page 1 is a first load or a refresh, so old rows are cleared first. For example,
                // after pages 1 to 3 are loaded, a refresh replaces all of them with the fresh
                // first page.
                if (page == 1) {
                    this@GrabSugarRecordDialog.data.clear()
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                this@GrabSugarRecordDialog.data.addAll(bean.list)
                // A full redraw is used because rows may have been both removed and added.
                recordAdapter.notifyDataSetChanged()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    // the failed page is asked again by the next load-more
                    page--
                }
            }

            override fun noMore() {
                super.noMore()
                // Stops further load-more until the next refresh turns it back on.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false)
            }

            override fun isAlive() = true
        })
    }

}
