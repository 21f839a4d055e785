package com.renvania.base.core.im

/** Receives the text of each new IM message of others (JSON of a MsgBean for the app's own messages). */
interface MsgListener {
    fun onNewMsg(text: String): Boolean
}
