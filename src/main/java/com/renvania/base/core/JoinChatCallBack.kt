package com.renvania.base.core

/** The outcome of entering a room (and of the room's other requests that report back). */
interface JoinChatCallBack {
    fun onSuccess()

    fun onFail(msg: String)
}
