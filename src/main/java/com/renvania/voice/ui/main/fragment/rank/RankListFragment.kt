/*
 * Loads one ranking from the server and splits it. The first three entries fill the three top
 * views, and the rest go to RankListAdapter, which numbers them from four. The rank type from the
 * arguments picks both the request and the top views' style and value label. GuardRankFragment
 * reuses all of this without arguments, and RankFragmentFactory builds the instances that carry
 * arguments.
 */
package com.renvania.voice.ui.main.fragment.rank

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.RankBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.RankTopView
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_rank_list.*

/**
 * One ranking: the top three above the other places. Arguments "rank_type" (0 contribution,
 * 1 charm, 2 guard: the default) and "time_type" (0 day, 1 week, 2 month).
 */
open class RankListFragment : BaseFragment() {

    private val adapter = RankListAdapter()

    override fun getLayoutId() = R.layout.fragment_rank_list

    override fun initView(view: View) {
        // The default 2 applies only when there is no arguments bundle at all. A bundle that lacks
        // the key gives 0, as Bundle.getInt does.
        val rankType = arguments?.getInt("rank_type") ?: 2
        rank_rv.layoutManager = LinearLayoutManager(context)
        rank_rv.adapter = adapter
        NetService.getInstance(requireContext()).getRankList(rankType, arguments?.getInt("time_type") ?: 0, object : Callback<List<RankBean>> {
            override fun onSuccess(code: Int, bean: List<RankBean>, extra: Int) {
                // getOrNull lets a ranking with fewer than three entries hide the missing top
                // views. For example, two entries fill places 1 and 2 and hide the third view.
                listOf(rank_top_1, rank_top_2, rank_top_3).forEachIndexed { i, top -> showTop(top, bean.getOrNull(i), i + 1, rankType) }
                // drop(3) gives an empty list when there are three entries or fewer.
                adapter.setNewData(bean.drop(3))
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

            override fun isAlive() = isFragmentAlive()
        })
    }

    private fun showTop(view: RankTopView, bean: RankBean?, place: Int, rankType: Int) {
        // INVISIBLE rather than GONE keeps the empty place's room, so the other top views stay
        // where they are.
        view.visibility = if (bean == null) View.INVISIBLE else View.VISIBLE
        if (bean == null) return
        view.setRankTop(place)
        view.setRankType(when (rankType) { 0 -> RankTopView.TYPE_WEALTH; 1 -> RankTopView.TYPE_CHARM; else -> 2 })
        view.setName(RankListAdapter.title(bean))
        view.setImg(bean.face)
        view.setSex(bean.gender)
        view.setUserId(bean.user_id)
        view.setContent(RankListAdapter.VALUE_NAMES[rankType] + ":" + bean.value)
    }
}

/** The guard ranking: who guards whom, by what they gave. */
class GuardRankFragment : RankListFragment()

/** The day, week or month page of the contribution or charm ranking. */
object RankFragmentFactory {
    /**
     * Sets both keys, so the fragments made here never fall back to the guard default.
     */
    fun createFragment(rankType: Int, timeType: Int): Fragment =
        RankListFragment().apply {
            arguments = Bundle().apply {
                putInt("rank_type", rankType)
                putInt("time_type", timeType)
            }
        }
}
