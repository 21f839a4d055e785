/*
 * Shows the user's income history as a list inside an XRecyclerView. initView creates the adapter
 * and wires the list, then calls getData once. getData asks NetService for the history, and its
 * callback ends the list's refresh state and passes the returned list to the adapter. The
 * companion start method opens IncomeDetailsActivity rather than this fragment directly.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.IncomeDetailsActivity
import com.renvania.voice.ui.mine.balance.adapter.IncomeMonthAdapter
import kotlinx.android.synthetic.main.fragment_diamonds_histroy.*

class IncomeDetailsFragment : BaseFragment() {

    private var balanceAdapter: IncomeMonthAdapter? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, IncomeDetailsActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_diamonds_histroy

    override fun initView(view: View) {
        balanceAdapter = IncomeMonthAdapter(requireContext())

        with(history_rv) {
            // Pull-to-refresh and load-more are both turned off here, so the getData call at the
            // end of initView is what fills the list.
            setPullRefreshEnabled(false)

            setLoadingMoreEnabled(false)
            adapter = balanceAdapter
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    getData()
                }

                // Left empty: getIncomeHistory takes no page argument, so there is no next page to
                // request.
                override fun onLoadMore() {
                }
            })

            layoutManager = LinearLayoutManager(requireContext())
        }
        getData()
    }

    private fun getData() {
        NetService.getInstance(requireContext()).getIncomeHistory(object : Callback<IncomeHistoryBean> {
            override fun onSuccess(code: Int, bean: IncomeHistoryBean, extra: Int) {
                // refreshComplete runs on both success and error, so the list's refresh state is
                // reset however the request ends.
                history_rv!!.refreshComplete()
                // balanceAdapter is non-null here because initView assigns it before the first
                // getData call.
                balanceAdapter!!.setData(bean.list)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                history_rv!!.refreshComplete()
            }

            override fun isAlive(): Boolean {
                // The callback reports isFragmentAlive, which lets the network layer know whether
                // this fragment can still take the result.
                return isFragmentAlive
            }
        })
    }

}
