package com.renvania.room.callback

import com.renvania.base.core.JoinChatCallBack

/** The outcome of a room request: success, or the reason it failed. */
typealias ChatRoomBaseCallBack = JoinChatCallBack
typealias ChatRoomReconnectCallBack = ChatRoomBaseCallBack
