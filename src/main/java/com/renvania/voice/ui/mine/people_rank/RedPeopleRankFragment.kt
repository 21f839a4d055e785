/*
 * Loads one celebrity ranking and splits it: the first three entries fill the top avatars and the
 * joined name line, and the rest go to RedPeopleRankAdapter, built for the same type.
 */
package com.renvania.voice.ui.mine.people_rank

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_red_people_rank.*

/** One celebrity ranking (type 1 charm, 2 wealth): the top three above, the rest from fourth place on. */
class RedPeopleRankFragment : BaseFragment() {

    companion object {
        /**
         * The only shown way to set the arguments; initView's requireArguments throws when they
         * are missing.
         */
        fun newInstance(type: Int) = RedPeopleRankFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun getLayoutId() = R.layout.fragment_red_people_rank

    override fun initView(view: View) {
        // A bundle without the key gives 0.
        val type = requireArguments().getInt("type")
        val adapter = RedPeopleRankAdapter(type)
        rank_rv.layoutManager = LinearLayoutManager(context)
        rank_rv.adapter = adapter
        NetService.getInstance(requireContext()).getRedPeopleRank(type, object : Callback<RedPeopleRankListBean> {
            override fun onSuccess(code: Int, bean: RedPeopleRankListBean, extra: Int) {
                val top = bean.list.take(3).map { it.nickname }
                // getOrNull passes a null face when fewer than three entries exist.
                top_three.loadFirstAvatar(bean.list.getOrNull(0)?.face)
                top_three.loadSecondAvatar(bean.list.getOrNull(1)?.face)
                top_three.loadThirdAvatar(bean.list.getOrNull(2)?.face)
                // Names are joined by two spaces; with five entries the line reads "A  B  C" and
                // the adapter gets the remaining two.
                top_names_tv.text = top.joinToString("  ")
                // drop(3) is empty for three entries or fewer.
                adapter.setNewData(bean.list.drop(3).toMutableList())
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

            override fun isAlive() = isFragmentAlive()
        })
    }
}
