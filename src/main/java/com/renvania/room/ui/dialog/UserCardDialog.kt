/*
 * Builds a user's card as a rows sheet whose items grow with what the viewer may do, stopping
 * early at each gate; every item closes the sheet and calls the listener.
 */
package com.renvania.room.ui.dialog

import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.AppSettings
import com.renvania.room.ChatRoomManager

/**
 * A user's card in room [roomId]: gift, @, report for everyone; the seat and room controls only
 * for a host or manager whose role is above the user's.
 */
class UserCardDialog(private val roomId: String, private val user: UserInfo, private val listener: OnUserCardListener) : RowsDialog() {
    interface OnUserCardListener {
        fun onEnterRoom(roomId: Int, micNum: Int)
        fun onReport(userInfo: UserInfo)
        fun onSendGift(userInfo: UserInfo)
        fun onAt(userInfo: UserInfo)
        /**
         * onKickOut and onMicControl have empty defaults, so a listener may leave them out.
         */
        fun onKickOut(userInfo: UserInfo) {}
        fun onMute(userInfo: UserInfo, time: Int)
        fun onBanMic(userInfo: UserInfo)
        fun onKickSetting(userInfo: UserInfo)
        fun onMicCountDown(position: Int, cancel: Boolean)
        fun onMicControl(userInfo: UserInfo) {}
    }

    override fun fill() {
        titleTv.text = user.nickname
        item("送礼") { listener.onSendGift(user) }
        // On the viewer's own card only the gift item shows.
        if (user.user_id == AppSettings.getUserId()) return
        item("@TA") { listener.onAt(user) }
        item("举报") { listener.onReport(user) }
        // An equal role stops here too: a viewer with role 1 looking at a user with role 1 gets
        // gift, @ and report only.
        if (ChatRoomManager.getUserRole() <= user.user_role) return
        item(if (user.type == 0) "抱上麦" else "抱下麦") { listener.onMicControl(user) }
        item("踢出房间") { listener.onKickOut(user) }
        item("禁言10分钟") { listener.onMute(user, 10) }
        item("踢人设置") { listener.onKickSetting(user) }
        // A type of 0 ends the card here; any other type is passed as the seat position to the
        // countdown callback.
        if (user.type == 0) return
        item(if (user.status == 2) "解除禁麦" else "禁麦") { listener.onBanMic(user) }
        item("麦位倒计时") { listener.onMicCountDown(user.type, false) }
        item("取消倒计时") { listener.onMicCountDown(user.type, true) }
    }
}
