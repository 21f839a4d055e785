/*
 * Builds the room's "more" menus as rows sheets in which every item closes the sheet and then
 * calls one listener method. MoreMenuDialog adds the role-gated items; the two menus add their own
 * items around them, and ClearMikeDialog and MicSeatOperateDialog turn a tap into a number for
 * their listener. Each menu's listener must be set before it is shown, because fill reads it once
 * when the view is bound.
 */
package com.renvania.room.ui.dialog

import android.os.Bundle
import com.renvania.base.bean.UserInfo
import com.renvania.room.ChatRoomManager

/** The items of both "more" menus that show only to the host, to a manager or to a super manager. */
abstract class MoreMenuDialog : RowsDialog() {
    protected fun ownerItems(setting: () -> Unit, pwd: () -> Unit, manage: () -> Unit, close: () -> Unit) {
        // The whole block is skipped for anyone but the room owner.
        if (!ChatRoomManager.isRoomOwner()) return
        item("房间设置", setting)
        item("房间密码", pwd)
        item("房间管理", manage)
        item("关闭房间", close)
    }

    protected fun managerItems(clearChat: () -> Unit, closeChat: (Int) -> Unit, clearMike: () -> Unit, applyList: () -> Unit, superClose: () -> Unit) {
        // A role above 0 gates the chat and seat items; the super manager item below is checked on
        // its own, so a super manager with role 0 sees only that one.
        if (ChatRoomManager.getUserRole() > 0) {
            item("清除公屏", clearChat)
            // Label and argument follow the current state: with mCloseChat 1 the item reopens the
            // chat by passing 0, otherwise it passes 1 to close it.
            if (ChatRoomManager.mCloseChat == 1) item("开启公屏") { closeChat(0) } else item("关闭公屏") { closeChat(1) }
            item("清除魅力值", clearMike)
            item("上麦申请", applyList)
        }
        if (ChatRoomManager.isSuperManager()) item("超管关闭房间", superClose)
    }
}

/** The top "more" menu. */
class TopMoreOperateDialog : MoreMenuDialog() {
    interface OnOperateListener {
        fun onReport()
        fun onRoomSetting()
        fun onClearChat()
        fun onCloseChat(type: Int)
        fun onShare()
        fun onRoomPwd()
        fun onRoomManage()
        fun onSuperClose()
        fun onClearMike()
        fun onCloseRoom()
        fun onApplyList()
        fun onMicSwitch()
        fun onSpeakerSwitch()
        fun onMinimize()
        fun onQuit()
        fun onHelp()
    }

    private var listener: OnOperateListener? = null

    fun setOnOperateListener(listener: OnOperateListener) {
        this.listener = listener
    }

    override fun fill() {
        // Without a listener the sheet shows no rows at all.
        val l = listener ?: return
        item("举报房间") { l.onReport() }
        item("分享") { l.onShare() }
        // Bound method references pass the listener's own methods; onCloseChat gets the Int chosen
        // in managerItems.
        ownerItems(l::onRoomSetting, l::onRoomPwd, l::onRoomManage, l::onCloseRoom)
        managerItems(l::onClearChat, l::onCloseChat, l::onClearMike, l::onApplyList, l::onSuperClose)
        item("开关麦克风") { l.onMicSwitch() }
        item("开关扬声器") { l.onSpeakerSwitch() }
        item("最小化") { l.onMinimize() }
        item("退出房间") { l.onQuit() }
        item("帮助") { l.onHelp() }
    }
}

/** The bottom bar's "more" menu; with [full] (newInstance) it also lists the items no screen here has. */
class ChattingMoreOperateNewDialog : MoreMenuDialog() {
    interface OnItemClickListener {
        fun onEffectSwitch()
        fun onReport()
        fun onRoomSetting()
        fun onMusic()
        fun onVoiceSetting()
        fun onClearChat()
        fun onCloseChat(type: Int)
        fun onClearGift()
        fun onShare()
        fun onRoomPwd()
        fun onRoomManage()
        fun onSuperClose()
        fun onClearMike()
        fun onCloseRoom()
        fun onApplyList()
        fun onMicSwitch()
        fun onEmoji()
        fun onOpenMortal()
        fun onRedPacketRecord()
        fun onRoomGame()
        fun onRecord()
        fun onBeauty()
        fun onTheme()
        fun onBlackList()
        fun onFeedback()
    }

    companion object {
        /**
         * The flag lives in the fragment's arguments so it survives the system recreating the
         * dialog; a dialog built with the plain constructor has no arguments and treats full as
         * false.
         */
        fun newInstance(full: Boolean) = ChattingMoreOperateNewDialog().apply { arguments = Bundle().apply { putBoolean("full", full) } }
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun fill() {
        val l = listener ?: return
        // The label names the action a tap takes: "开启特效" while effects are shielded.
        item(if (ChatRoomManager.isShieldEffect()) "开启特效" else "屏蔽特效") { l.onEffectSwitch() }
        item("举报房间") { l.onReport() }
        item("音乐") { l.onMusic() }
        item("声音设置") { l.onVoiceSetting() }
        item("清除礼物") { l.onClearGift() }
        item("分享") { l.onShare() }
        item("表情") { l.onEmoji() }
        item("红包记录") { l.onRedPacketRecord() }
        item("房间游戏") { l.onRoomGame() }
        item("开关麦克风") { l.onMicSwitch() }
        // Shown to the owner only, ahead of the owner block.
        if (ChatRoomManager.isRoomOwner()) item("上上签") { l.onOpenMortal() }
        ownerItems(l::onRoomSetting, l::onRoomPwd, l::onRoomManage, l::onCloseRoom)
        managerItems(l::onClearChat, l::onCloseChat, l::onClearMike, l::onApplyList, l::onSuperClose)
        if (arguments?.getBoolean("full") == true) {
            item("录音") { l.onRecord() }
            item("美颜") { l.onBeauty() }
            item("主题") { l.onTheme() }
            item("黑名单") { l.onBlackList() }
            item("反馈") { l.onFeedback() }
        }
    }
}

/** Picks the seat whose charm is cleared: 9 = every seat. */
class ClearMikeDialog : RowsDialog() {
    interface OnMicSelectListener {
        fun onSelect(position: Int)
    }

    companion object {
        fun newInstance(micCount: Int) = ClearMikeDialog().apply { arguments = Bundle().apply { putInt("count", micCount) } }
    }

    private var listener: OnMicSelectListener? = null

    fun setOnMicSelectListener(listener: OnMicSelectListener) {
        this.listener = listener
    }

    override fun fill() {
        titleTv.text = "清除魅力值"
        // 9 stands for every seat, so the seat numbers passed below stay 1 to count.
        item("全部麦位") { listener?.onSelect(9) }
        // With count 8 this adds seats 1 to 8; without arguments the count is 0 and only the
        // all-seats row shows.
        for (seat in 1..(arguments?.getInt("count") ?: 0)) item("${seat}号麦") { listener?.onSelect(seat) }
    }
}

/** What the host or a manager can do with an empty seat: 1 lock/unlock, 2 ban, 3 take it, 4 clear charm, 5 set / 6 cancel its countdown. */
class MicSeatOperateDialog(private val userInfo: UserInfo) : RowsDialog() {
    interface OnOperateListener {
        fun onOperate(type: Int)
    }

    private var listener: OnOperateListener? = null

    fun setOnOperateListener(listener: OnOperateListener): MicSeatOperateDialog {
        this.listener = listener
        return this
    }

    override fun fill() {
        titleTv.text = userInfo.nickname
        // Each label's list index plus 1 is the type sent, e.g. "上麦" at index 2 sends 3; the first
        // two labels flip with user_id -1 and status 2 but keep types 1 and 2.
        listOf(if (userInfo.user_id == -1) "解锁麦位" else "锁定麦位", if (userInfo.status == 2) "解除禁麦" else "禁麦", "上麦", "清除魅力值",
            "麦位倒计时", "取消倒计时").forEachIndexed { i, text -> item(text) { listener?.onOperate(i + 1) } }
    }
}
