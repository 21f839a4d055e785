/*
 * Shows the rooms of one type, read from the arguments that newInstance sets, in a vertical
 * RecyclerView. Every resume, and each external loadData call, fetches the whole list again
 * through getRoomListByLabel and replaces the adapter contents, with no paging. An empty result
 * hides the list behind LoadHelper's empty state, and an error offers a retry that runs the same
 * fetch again.
 */
package com.renvania.voice.ui.main.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.LoadHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.NewPartyRoomListAdapter
import kotlinx.android.synthetic.main.room_fragment_all_room.*

/**
 * 按房间类型显示房间列表的Fragment
 */
class AllOtherTypeRoomFragment : BaseFragment() {

    private var roomType = 0

    private var adapter: NewPartyRoomListAdapter? = null
    private var loadHelper: LoadHelper? = null

    override fun initView(view: View) {
        // Arguments must be present, as newInstance ensures, or this throws; a missing key falls
        // back to type 0.
        roomType = arguments!!.getInt(ROOM_TYPE, 0)
        adapter = NewPartyRoomListAdapter()

        hot_rv.layoutManager = LinearLayoutManager(activity)
        hot_rv.adapter = adapter

        loadHelper = LoadHelper()
        loadHelper!!.attach(hot_rv)

    }

    private fun getData() {
        val context = activity!!
        NetService.getInstance(context).getRoomListByLabel(roomType, object : Callback<ArrayList<ChatListBean>> {
            override fun onSuccess(code: Int, bean: ArrayList<ChatListBean>, extra: Int) {
                if (bean.isEmpty()) {
                    loadHelper!!.showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
                    hot_rv?.visibility = View.GONE
                } else {
                    // Visibility is restored here so that an earlier empty response does not leave
                    // the list hidden.
                    hot_rv?.visibility = View.VISIBLE
                    loadHelper!!.showContent(extra)
                }
                // The adapter is replaced even on an empty result, so rooms from a previous load
                // are cleared.
                adapter?.setNewData(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                loadHelper!!.showError(code, View.OnClickListener { getData() })
            }

            override fun isAlive(): Boolean {
                return this@AllOtherTypeRoomFragment.isAlive()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_all_room
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun loadData() {
        getData()
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    companion object {
        /**
         * Bundle key shared by newInstance and initView for the room type.
         */
        private const val ROOM_TYPE = "ROOM_TYPE"
        @JvmStatic
        fun newInstance(type: Int): AllOtherTypeRoomFragment {
            return AllOtherTypeRoomFragment().apply {
                arguments = Bundle().apply {
                    putInt(ROOM_TYPE, type)
                }
            }
        }
    }
}
