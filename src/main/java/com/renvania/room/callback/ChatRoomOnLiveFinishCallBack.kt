package com.renvania.room.callback

/** The room was closed. */
interface ChatRoomOnLiveFinishCallBack {
    fun onLiveFinish()
}
