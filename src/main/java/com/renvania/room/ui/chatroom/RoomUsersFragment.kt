/*
 * Shows the room's users in a pull-to-refresh list and opens a user card dialog when an item is
 * tapped. The list is fetched from NetService on every resume and every pull refresh, and each
 * result replaces the contents of the data list that the adapter reads. Actions on the card go to
 * ChatRoomManager, to the host activity's gift dialog, to a routed kick-settings screen, to a
 * report dialog that posts through NetService, or to a time picker whose choice
 * MicTimeOptionSelector turns into a mic countdown.
 */
package com.renvania.room.ui.chatroom

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.LoadHelper
import com.renvania.base.helper.LoginChecker
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.ui.adapter.UserListAdapter
import com.renvania.room.ui.callback.RoomEventListener
import com.renvania.room.ui.dialog.ReportDialog
import com.renvania.room.ui.dialog.UserCardDialog
import kotlinx.android.synthetic.main.fragment_room_users.*

/**
 * 房间用户列表
 */
class RoomUsersFragment : BaseFragment(), XRecyclerView.LoadingListener, RoomEventListener {
    // The adapter holds this same list instance, so it is only changed in place and never
    // reassigned.
    private val data = ArrayList<UserInfo>()
    private lateinit var loadHelper: LoadHelper
    // Built lazily because requireContext() fails until the fragment is attached.
    private val userListAdapter: UserListAdapter by lazy {
        UserListAdapter(data, this, requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_users
    }

    override fun initView(view: View) {
        room_user_list.layoutManager = LinearLayoutManager(activity)
        room_user_list.adapter = userListAdapter
        room_user_list.setLoadingListener(this)
        // Only pull refresh is on, and onLoadMore does nothing, so the whole list comes from a
        // single request.
        room_user_list.setLoadingMoreEnabled(false)
        room_user_list.setPullRefreshEnabled(true)
        // loadHelper is lateinit and the load callbacks use it, so loadUserList must not run
        // before initView has set it.
        loadHelper = LoadHelper()
        loadHelper.attach(room_user_list)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume brings the list up to date after the user returns from another
        // screen, such as the kick settings page.
        loadUserList()
    }

    private fun loadUserList() {
        // activity!! requires an attached activity when the load starts. isAlive forwards
        // isFragmentAlive() to the callback.
        NetService.getInstance(activity!!).getUserList(
            ChatRoomManager.getRoomId(),
            object : Callback<ArrayList<UserInfo>> {
                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }

                override fun onSuccess(
                    what: Int,
                    bean: ArrayList<UserInfo>,
                    statusCode: Int
                ) {
                    loadHelper.onLoadSuccess(statusCode)
                    // Clearing before addAll replaces the old entries instead of appending, so
                    // repeated refreshes never duplicate users.
                    data.clear()
                    data.addAll(bean)
                    userListAdapter.notifyDataSetChanged()
                    // refreshComplete is called in both branches so the pull-refresh indicator
                    // stops whether the load succeeds or fails.
                    room_user_list.refreshComplete()
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    room_user_list.refreshComplete()
                    // The listener handed to loadHelper reruns this same load.
                    loadHelper.onLoadError(statusCode, View.OnClickListener { loadUserList() })
                    ToastHelper.showError(activity!!, msg)
                }
            })
    }

    override fun onRefresh() {
        loadUserList()
    }

    override fun onLoadMore() {
    }

    override fun onUserItemClick(view: View, userInfo: UserInfo) {
        showUserCard(userInfo)
    }

    /**
     * 显示用户信息卡片
     */
    private fun showUserCard(info: UserInfo) {
        // The card opens only when LoginChecker.check() returns true; otherwise the tap has no
        // effect.
        if (LoginChecker.check()) {
            val dialog = UserCardDialog(
                ChatRoomManager.getRoomId(),
                info,
                object : UserCardDialog.OnUserCardListener {
                    override fun onMicControl(userInfo: UserInfo) {
                        ChatRoomManager.micCtrl4Host(requireContext(), userInfo)
                    }

                    // The host activity is cast to NewPartyRoomActivity, so a different host would
                    // throw ClassCastException.
                    override fun onSendGift(userInfo: UserInfo) {
                        (activity as NewPartyRoomActivity).showGiftDialog(userInfo)
                    }

                    override fun onAt(userInfo: UserInfo) {
                    }

                    override fun onReport(userInfo: UserInfo) {
                        // Type 1 is passed both to the report dialog and to the later network
                        // request.
                        report(userInfo.user_id.toString(), 1)
                    }

                    // micNum is not used; only roomId, as a string, is passed to joinChat.
                    override fun onEnterRoom(roomId: Int, micNum: Int) {
                        ChatRoomManager.joinChat(
                            requireContext(),
                            roomId.toString(),
                            object : JoinChatCallBack {
                                override fun onSuccess() {}
                                override fun onFail(msg: String) {
                                    ToastHelper.showError(requireContext(), msg)
                                }
                            })
                    }

                    // When cancel is true, the countdown on that mic position is cleared;
                    // otherwise the picker opens so a new time can be chosen.
                    override fun onMicCountDown(position: Int, cancel: Boolean) {
                        if (cancel) {
                            ChatRoomManager.cancelWheatDownTime(position)
                        } else {
                            initMicTimePickView(position)
                        }
                    }

                    override fun onKickSetting(userInfo: UserInfo) {
                        ARouter.getInstance()
                            .build("/room/roomKickSetting")
                            .withParcelable("targetUser", userInfo)
                            .navigation()
                    }

                    override fun onMute(userInfo: UserInfo, time: Int) {
                        ChatRoomManager.banUser4Host(requireContext(), userInfo, time)
                    }

                    override fun onBanMic(userInfo: UserInfo) {
                        ChatRoomManager.banMic(requireContext(), userInfo.type, userInfo)
                    }
                })
            // Showing the dialog on childFragmentManager ties it to this fragment's lifecycle.
            dialog.showDialog(childFragmentManager)
        }
    }

    private fun report(targetId: String, type: Int) {
        ReportDialog(
            requireContext(),
            type,
            object : ReportDialog.ReportListener {
                override fun onCancel(dialog: ReportDialog) {}
                // The dialog is dismissed only when the report succeeds; on error it stays open
                // behind a toast so the user can try again.
                override fun onConfirm(dialog: ReportDialog, reason: Int) {
                    NetService.getInstance(requireContext())
                        .report(targetId, type, reason, object : Callback<BaseBean> {
                            override fun onSuccess(
                                what: Int,
                                bean: BaseBean,
                                statusCode: Int
                            ) {
                                ToastHelper.showSuccess(requireContext(), "举报成功")
                                dialog.dismissDialog()
                            }

                            override fun onError(
                                msg: String,
                                throwable: Throwable,
                                statusCode: Int
                            ) {
                                ToastHelper.showError(requireContext(), msg)
                            }

                            override fun isAlive(): Boolean {
                                return isFragmentAlive()
                            }
                        })
                }
            }).showDialog(childFragmentManager)
    }

    /**
     * 设置麦位时间
     */
    private fun initMicTimePickView(micIndex: Int) {
        // The first two labels are in seconds and the rest are in minutes, which matches the index
        // check in MicTimeOptionSelector. Reordering this list would give wrong durations.
        val options = listOf(
            "15秒", "30秒", "1分钟", "2分钟", "3分钟", "4分钟", "5分钟",
            "6分钟", "7分钟", "8分钟", "9分钟", "10分钟", "15分钟", "20分钟", "25分钟", "30分钟"
        )
        // The same list goes to the selector and to setPicker, so the picked index maps to the
        // label that was shown.
        val pickerView = OptionsPickerBuilder(
            context,
            MicTimeOptionSelector(micIndex, options)
        ).build<String>()
        pickerView.setPicker(options)
        pickerView.show()
    }
}
