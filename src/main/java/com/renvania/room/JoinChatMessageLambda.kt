package com.renvania.room

import com.renvania.base.bean.MsgType
import kotlinx.coroutines.CoroutineScope

//发送用户进入消息
fun CoroutineScope.JoinChatMessageLambda() {
    // Announces entry with a JOIN_CHAT message to the current room id.
    ChatRoomManager.sendMsg(MsgType.JOIN_CHAT, "进入房间", ChatRoomManager.getRoomId())
}
