/*
 * Wraps sendJoinChatMessage so any CoroutineScope can call it; nothing else happens.
 */
package com.renvania.room

import com.renvania.room.ui.chatroom.sendJoinChatMessage
import kotlinx.coroutines.CoroutineScope

//发送用户进入消息
fun CoroutineScope.sendJoinChatMessageInScope() {
    sendJoinChatMessage()
}
