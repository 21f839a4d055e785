/*
 * Loads the room's seat queue from the server into a rows sheet and, for a viewer whose role is
 * above 0, adds agree and refuse rows under each name. A decision goes through
 * ChatRoomManager.applyMicOpt and, on success, reloads the whole list by calling fill again.
 */
package com.renvania.room.ui.dialog

import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.callback.ChatRoomBaseCallBack

/** The queue for the seats ("麦序"): [onCount] hears its length; a host or manager seats or refuses each user. */
class ApplyListDialog(private val hostUserId: Int = 0, private val onCount: (Int) -> Unit = {}) : RowsDialog() {
    override fun fill() {
        // Cleared first because fill runs again after each decision; without it the old queue's
        // rows would stay above the new ones.
        rows.removeAllViews()
        NetService.getInstance(requireContext()).getApplyList(ChatRoomManager.getRoomId(), object : Callback<ArrayList<UserInfo>> {
            override fun onSuccess(code: Int, bean: ArrayList<UserInfo>, extra: Int) {
                titleTv.text = "麦序 ${bean.size}"
                onCount(bean.size)
                bean.forEach { user ->
                    row(user.nickname)
                    if (ChatRoomManager.getUserRole() > 0) {
                        // Uses row, not item, so the sheet stays open; type 1 agrees, 2 refuses,
                        // and the queue length at load time goes along as the count.
                        row("  同意上麦") { decide(user, 1, bean.size) }
                        row("  拒绝") { decide(user, 2, bean.size) }
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {}

            override fun isAlive() = isLive
        })
    }

    private fun decide(user: UserInfo, type: Int, count: Int) {
        ChatRoomManager.applyMicOpt(requireContext(), type, user, count, object : ChatRoomBaseCallBack {
            override fun onSuccess() {
                if (isLive) fill()
            }

            override fun onFail(msg: String) {}
        })
    }
}

typealias MicQueueDialog = ApplyListDialog
