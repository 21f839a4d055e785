package com.renvania.room.callback

/** The network delay of the room's audio, in ms. */
interface ChatRoomOnNetDelayCallBack {
    fun onUpdateDelay(delay: Int)
}
