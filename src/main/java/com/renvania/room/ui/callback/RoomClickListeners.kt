package com.renvania.room.ui.callback

import android.view.View
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo

/** A tap on a user (a chat line's sender, an online user). */
interface RoomEventListener {
    fun onUserItemClick(view: View, userInfo: UserInfo)
}

/** A tap on a public chat line ([type] of message) or on its sender. */
interface WordClickListener : RoomEventListener {
    fun onWordItemClick(type: MsgType, roomId: String) {}
}

/** A tap on a seat of the common room. */
interface MicClickListener {
    fun onMicItemClick(view: View, userInfo: UserInfo, position: Int)
}

/** A tap on a seat of the radio room. */
interface RadioMicClickListener {
    fun onRadioMicItemClick(view: View, userInfo: UserInfo, position: Int)
}

/** A tap on a seat of the CP room. */
interface CPMicClickListener {
    fun onCPMicItemClick(view: View, userInfo: UserInfo, position: Int)
}
