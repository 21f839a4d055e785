/*
 * Fetches the jackpot entries for CJDialog.type and shows them in a three-column grid. initView
 * builds the grid once, and loadData runs again each time the fragment is shown to the user. Each
 * successful response replaces the whole list, and the adapter is handed that list.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.renvania.base.bean.JackpotBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.room.R

/**
 * Three-column grid of jackpot entries for CJDialog.type. The back button casts the
 * parent fragment to CJDialog, so this fragment must be hosted there.
 */
class CjJackpotFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.room_dialog_cj_jackpot
    /**
     * The same list instance is cleared and refilled on every load, so the adapter always receives
     * this one list.
     */
    private val jackpotData = arrayListOf<JackpotBean>()
    private lateinit var jackpotListAdapter: JackpotAdapter
    override fun initView(view: View) {
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CJDialog).goBack()
        }
        jackpotListAdapter = JackpotAdapter()
        view.findViewById<RecyclerView>(R.id.jackpot_rv).adapter = jackpotListAdapter
        // 31dp is turned into pixels and used as the spacing between the three columns.
        val itemMargin=  SizeUtils.dp2px(31f)
        view.findViewById<RecyclerView>(R.id.jackpot_rv).addItemDecoration(GridSpacingItemDecoration(3,itemMargin,false))
        view.findViewById<RecyclerView>(R.id.jackpot_rv).layoutManager = GridLayoutManager(context!!,3)
    }

    private fun loadData() {
        // onSuccess uses jackpotListAdapter, so a response must not arrive before initView has set
        // it up.
        NetService.getInstance(context!!).eggJackpot(CJDialog.type, object : Callback<MutableList<JackpotBean>> {
            override fun onSuccess(code: Int, bean: MutableList<JackpotBean>, extra: Int) {
                jackpotData.clear()
                jackpotData.addAll(bean)
                jackpotListAdapter.setData(jackpotData)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(context!!, msg)
            }

            override fun isAlive(): Boolean {
                return isViewAlive()
            }
        })
    }

    /**
     * Loading is tied to visibility rather than view creation, so switching back to this page
     * fetches the jackpot again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadData()
        }

    }

}
