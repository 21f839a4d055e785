/*
 * Fetches balance history records from NetService in a single request and shows them in an
 * XRecyclerView. initView builds the adapter over the shared historyBeans list, makes this
 * fragment the list's loading listener, attaches LoadHelper, then starts the first load.
 * Pull-to-refresh repeats the same request. Each successful response replaces the whole list and
 * stops the refresh indicator, and the callback reports its liveness through isFragmentAlive.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.BalanceHistoryBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.LoadHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R
import com.renvania.voice.ui.mine.balance.adapter.BalanceHistoryAdapter

/**
 *@name  提现记录
 */
class BalanceHistoryFragment  : BaseFragment(), XRecyclerView.LoadingListener{

    companion object {
        @JvmStatic
        fun getIntent(context: Context?): Intent {
            return Intent(context, BalanceHistoryFragment::class.java)
        }
    }

    /**
     * The adapter holds this same list. It is changed in place, so the adapter shows new contents
     * only after notifyDataSetChanged.
     */
    private val historyBeans: MutableList<BalanceHistoryBean> = ArrayList()

    var historyAdapter: BalanceHistoryAdapter? = null

    var loadHelper :LoadHelper? = null

    override fun getLayoutId(): Int =R.layout.fragment_diamonds_histroy

    override fun initView(view: View) {
        loadHelper = LoadHelper()
        historyAdapter = BalanceHistoryAdapter(historyBeans, requireContext())
        requireView().findViewById<XRecyclerView>(R.id.history_rv)
            .layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setPullRefreshEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).adapter = historyAdapter
        // loadHelper is assigned before loadHistory runs because the success callback dereferences
        // it with !!.
        loadHelper!!.attach(requireView().findViewById<XRecyclerView>(R.id.history_rv))
        loadHistory()
    }

    private fun loadHistory() {
        NetService.getInstance(requireContext()).getBalanceHistory(object : Callback<List<BalanceHistoryBean>>{
            override fun onSuccess(code: Int, bean: List<BalanceHistoryBean>, state: Int) {
                loadHelper!!.showState(state)
                // Clearing before adding means a refresh replaces the rows instead of appending
                // them, so repeated refreshes never duplicate entries. An empty response leaves
                // the list empty.
                historyBeans.clear()
                historyBeans.addAll(bean)
                historyAdapter?.notifyDataSetChanged()
                // The success and error paths both call refreshComplete, so the pull-to-refresh
                // indicator stops whichever way the request ends.
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
            }

            override fun onError(msg: String, throwable: Throwable, state: Int) {
                // state shown when the request fails
                loadHelper?.showState(NetService.NET_ERROR)
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
            }

            override fun noMore() {
                super.noMore()
                // After the base handling, the list is marked as having no further items.
                requireView().findViewById<XRecyclerView>(R.id.history_rv).setNoMore(true)
            }

            override fun isAlive(): Boolean {
                // The callback's liveness follows the fragment's own isFragmentAlive flag.
                return isFragmentAlive
            }

        })
    }

    override fun onRefresh() {
        loadHistory()
        }

    override fun onLoadMore() {

    }
}
