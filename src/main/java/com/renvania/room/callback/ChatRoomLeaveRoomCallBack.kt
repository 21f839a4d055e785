package com.renvania.room.callback

/** Leaving the room is done. */
interface ChatRoomLeaveRoomCallBack {
    fun onLeave()
}
