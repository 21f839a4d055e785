/*
 * Shows a paged diamond spending history in an XRecyclerView, loading one page per
 * NetService.payHistory call. loadData runs in one of two modes. A refresh resets pages to 1 and
 * re-enables load-more, and its result replaces the list. A load-more sends the current pages
 * value and appends its result. pages carries over between calls through the success callback, and
 * noMore switches load-more off until the next refresh. Errors stop the refresh indicator and show
 * a state whose click retries as a refresh.
 */
package com.renvania.voice.ui.pay

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.LoadHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.voice.R

/**
 *@name  钻石消费记录
 */
class DiamondsHistoryFragment :BaseFragment(), XRecyclerView.LoadingListener {

    companion object{
        /**
         * These are the mode values loadData accepts. Any value other than TYPE_REFRESH takes the
         * append path.
         */
        private const val TYPE_REFRESH = 0
        private const val TYPE_LOADMORE = 1
    }
    /**
     * The adapter holds this same list. It grows with each load-more and is cleared only when a
     * refresh succeeds.
     */
    private val payHistoryBeans: MutableList<PayHistroyBean> = ArrayList()

    private var payHistoryAdapter: PayHistroyAdapter? = null

    private var loadHelper :LoadHelper? = null


    override fun getLayoutId(): Int =R.layout.fragment_diamonds_histroy

    override fun initView(view: View) {
        loadHelper = LoadHelper()
        payHistoryAdapter = PayHistroyAdapter(payHistoryBeans, requireContext())
        requireView().findViewById<XRecyclerView>(R.id.history_rv).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingListener(this)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingMoreEnabled(true)
        requireView().findViewById<XRecyclerView>(R.id.history_rv).adapter = payHistoryAdapter
        loadHelper!!.attach(requireView().findViewById<XRecyclerView>(R.id.history_rv))
        // The first load is a refresh, so the first request is sent with pages set to 1.
        loadData(TYPE_REFRESH)
    }

    private fun loadData(type:Int){
        if (type == TYPE_REFRESH){
            // Load-more is re-enabled here because an earlier noMore may have switched it off.
            requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingMoreEnabled(true)
            pages = 1
        }
        NetService.getInstance(requireContext()).payHistory(pages, object : Callback<List<PayHistroyBean>>{

            override fun onSuccess(code: Int, bean: List<PayHistroyBean>, extra: Int) {
                // The page number returned with the result is kept as the one sent by the next
                // request.
                pages = code
                loadHelper!!.showState(extra)
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
                // For example, a refresh sent with pages 1 clears the list and fills it. A later
                // load-more sends whatever pages the previous success stored and adds its rows
                // after the existing ones.
                if (type == TYPE_REFRESH){
                    payHistoryBeans.clear()
                    payHistoryBeans.addAll(bean)
                }else{
                    payHistoryBeans.addAll(bean)
                }
                payHistoryAdapter!!.notifyDataSetChanged()
            }

            override fun noMore() {
                // Once disabled, load-more comes back only through a later TYPE_REFRESH call.
                requireView().findViewById<XRecyclerView>(R.id.history_rv).setLoadingMoreEnabled(false)
            }

            override fun onError(msg: String, throwable: Throwable, state: Int) {
                requireView().findViewById<XRecyclerView>(R.id.history_rv).refreshComplete()
                // The retry click always reloads as a refresh from page 1, even when the failed
                // request was a load-more.
                loadHelper!!.showState(state, object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        loadData(TYPE_REFRESH)
                    }
                })
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive
            }

        })


    }

    override fun onRefresh() {
        loadData(TYPE_REFRESH)
    }

    override fun onLoadMore() {
        // This request sends the current pages value and appends its rows to the list.
        loadData(TYPE_LOADMORE)
    }
}
