/*
 * Shows the current room's online users in a bottom dialog. bindView sets up a vertical
 * pull-to-refresh list, registers it with a LoadHelper and requests the user list for
 * ChatRoomManager's room id. Each success builds a fresh UserListAdapter, and a tap on a row goes
 * to the OnItemClickListener that the host sets. The isShow flag, set by bindView, onResume and
 * onPause, gates the success branch and is also what the callback reports from isAlive. A
 * CloseAllDialogBean event, handled on the main thread, dismisses the dialog if it is showing.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.helper.LoadHelper
import com.renvania.base.helper.ToastHelper
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.base.widget.xrecyclerview.XRecyclerView.LoadingListener
import com.renvania.room.R
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.adapter.UserListAdapter
import com.renvania.room.ui.callback.WordClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *房间内 在线用户列表
 *
 * */
class RoomUsersDialog : BaseBottomDialog(), LoadingListener, WordClickListener {
    private lateinit var roomUsersList: XRecyclerView
    private lateinit var loadHelper: LoadHelper


    //记录弹窗是否显示，bindView、onResume 时置为 true，onPause 时置为 false，用于异步请求回调判断
    var isShow = true

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_room_users
    }

    override fun bindView(v: View) {
        // Set before initView because initView starts the first request, and that request's
        // success branch checks isShow.
        isShow = true
        roomUsersList = v.findViewById(R.id.room_user_list)
        initView()

    }

    private fun initView() {
        roomUsersList.layoutManager = LinearLayoutManager(activity)
        roomUsersList.setLoadingListener(this)
        // loadData takes no page argument, so each refresh reloads the whole list and load-more
        // stays off.
        roomUsersList.setLoadingMoreEnabled(false)
        roomUsersList.setPullRefreshEnabled(true)
        // Assigned before loadData because both callback branches use this lateinit helper, and
        // reading it earlier would throw.
        loadHelper = LoadHelper()
        loadHelper.register(roomUsersList)
        loadData()
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    override fun onResume() {
        super.onResume()
        isShow = true
    }

    private fun loadData() {
        NetService.getInstance(activity!!).getUserList(ChatRoomManager.getRoomId(),
                object : Callback<ArrayList<UserInfo>> {
                    override fun onSuccess(code: Int, bean: ArrayList<UserInfo>, extra: Int) {
                        if (isShow) {
                            loadHelper.showSuccess(extra)
                            // Each success sets a new adapter rather than adding rows to the old
                            // one, so a refresh replaces the list instead of appending duplicate
                            // users.
                            roomUsersList.adapter = UserListAdapter(bean, this@RoomUsersDialog, activity!!)
                            roomUsersList.refreshComplete()
                        }
                    }

                    override fun isAlive(): Boolean = isShow

                    override fun onError(msg: String, throwable: Throwable, code: Int) {

                        roomUsersList.refreshComplete()
                        // The retry listener calls loadData again, so tapping the error view
                        // re-requests the same room's list.
                        loadHelper.showError(code,
                                View.OnClickListener {
                                    loadData()
                                })
                        ToastHelper.showError(activity!!, msg)
                    }


                })
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {

    }

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(userInfo: UserInfo)
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Row taps come from UserListAdapter through WordClickListener; with no listener set, they are
     * ignored.
     */
    override fun onUserItemClick(view: View, userInfo: UserInfo) {
        onItemClickListener?.onItemClick(userInfo)
    }



    /**
     * Runs on the main thread because it works with dialog state, and acts only when the dialog is
     * non-null and showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {
        bottomDialog?.let {
            if (it.isShowing)
                dismiss()
        }
    }






    override fun onDestroyView() {
        super.onDestroyView()
    }
}
