/*
 * Shows one egg ranking list in a pull-to-refresh list. The arguments set by getInstance choose
 * the egg type and the period. Each pull refresh calls loadData, which asks NetService for the
 * ranking. On success the adapter's rows are replaced; on error a toast is shown. The refresh
 * indicator is stopped in both cases.
 */
package com.renvania.room.ui.catchstar

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.EggRankBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.R

class ChildRankingFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private lateinit var eggsRankingAdapter: RankingAdapter
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place on each successful
     * load, so the adapter keeps the same list object.
     */
    private var data = ArrayList<EggRankBean>()

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_child_xy_ranking
    }

    override fun onRefresh() {
        loadData()
    }

    private lateinit var rankRv: XRecyclerView
    /**
     * Left empty because initView turns loading more off, so the list is only ever reloaded as a
     * whole.
     */
    override fun onLoadMore() {

    }

    override fun initView(view: View) {
        rankRv = view.findViewById<XRecyclerView>(R.id.ranking_rv)
        eggsRankingAdapter = RankingAdapter()
        rankRv.layoutManager = LinearLayoutManager(context!!)
        rankRv.setPullRefreshEnabled(true)
        rankRv.setLoadingMoreEnabled(false)
        rankRv.setLoadingListener(this)
        rankRv.adapter = eggsRankingAdapter
    }

    private fun loadData() {

        // Both keys come from getInstance and "type" is sent as a string, so
        // getInstance(TYPE_WEEK, 3) requests eggRank(3, "1").
        NetService.getInstance(context!!).eggRank(arguments!!.getInt("eggType"), arguments!!.getInt("type").toString(), object : Callback<List<EggRankBean>> {

            override fun isAlive(): Boolean = this@ChildRankingFragment.isAlive()

            override fun onSuccess(code: Int, bean: List<EggRankBean>, extra: Int) {
                rankRv.refreshComplete()
                data.clear()
                data.addAll(bean)
                eggsRankingAdapter.setData(data)
                eggsRankingAdapter.notifyDataSetChanged()
            }

            override fun onError(msg: String, e: Throwable, flag: Int) {
                rankRv.refreshComplete()
                ToastHelper.show(context!!, msg)
            }
        })
    }

    companion object {
        const val TYPE_TODAY = 0
        /**
         * The values do not follow display order: yesterday is 2 while week is 1.
         */
        const val TYPE_YESTERDAY = 2
        const val TYPE_WEEK = 1

        @JvmStatic
        fun getInstance(type: Int, eggType: Int): ChildRankingFragment {
            val fragment = ChildRankingFragment()
            val bundle = Bundle()
            bundle.putInt("eggType", eggType)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
