/*
 * Shows a three-column grid of jackpot entries inside the parent CatchStarDialog and refetches
 * them each time this page becomes visible. initView builds the adapter and grid, then
 * setUserVisibleHint triggers loadData. Its callback replaces the shared data list and pushes it
 * to the adapter.
 */
package com.renvania.room.ui.dialog.cj

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.JackpotBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.room.R
import com.renvania.room.ui.catchstar.CatchStarDialog

class CatchStarJackpotFragment : BaseFragment() {

    /**
     * Cleared and refilled on each successful load, so repeated loads replace entries rather than
     * appending duplicates.
     */
    private var data = ArrayList<JackpotBean>()
    /**
     * Assigned in initView, so it must run before any successful response reaches onSuccess.
     */
    private lateinit var jackpotListAdapter: CatchStarJackpotListAdapter

    override fun getLayoutId(): Int {
        return R.layout.room_dialog_catch_star_jackpot
    }

    override fun initView(v: View) {
        // The cast requires this fragment to be hosted as a child of CatchStarDialog.
        v.findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).goBack()
        }
        jackpotListAdapter = CatchStarJackpotListAdapter()
        v.findViewById<RecyclerView>(R.id.jackpot_rv).adapter = jackpotListAdapter
        // The column count 3 here must match the GridLayoutManager span count below.
        v.findViewById<RecyclerView>(R.id.jackpot_rv).addItemDecoration(GridSpacingItemDecoration(3, com.blankj.utilcode.util.SizeUtils.dp2px(31f), false))
        v.findViewById<RecyclerView>(R.id.jackpot_rv).layoutManager = GridLayoutManager(context!!, 3)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadData()
        }
    }

    private fun loadData() {
        // Requests the jackpot for whatever egg type CatchStarDialog currently reports.
        NetService.getInstance(context!!).eggJackpot(CatchStarDialog.eggType(), object : Callback<List<JackpotBean>> {
            override fun onSuccess(code: Int, bean: List<JackpotBean>, extra: Int) {
                data.clear()
                data.addAll(bean)
                jackpotListAdapter.updateData(data)
            }

            override fun onError(msg: String, t: Throwable, code: Int) {
                ToastHelper.show(context!!, msg)
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }
        })
    }
}
