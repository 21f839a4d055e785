package com.renvania.base.core

import android.content.Context

/** Enters rooms: what the base layer knows of the room manager. */
interface BaseChatRoomManager {
    fun joinChat(context: Context, chatId: String, joinCallBack: JoinChatCallBack)
}
