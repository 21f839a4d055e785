package com.renvania.room.ui.chatroom

import com.renvania.base.bean.MsgType
import com.renvania.room.ChatRoomManager

/**
 * Sends a JOIN_CHAT message with fixed text to the current room.
 */
internal fun sendJoinChatMessage() {
    ChatRoomManager.sendMsg(MsgType.JOIN_CHAT, "进入房间", ChatRoomManager.getRoomId())
}
