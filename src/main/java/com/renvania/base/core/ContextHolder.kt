package com.renvania.base.core

import android.content.Context

/**
 * Holds the application context, set once at start-up by the Application.
 */
object ContextHolder {

    private lateinit var context: Context

    val instance get() = this

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun get(): Context = context

    fun getContext(): Context = context

    /** How the user last signed in ("WX", "QQ", "PWD", "PHONE") and the user's id. */
    var loginChannel = ""
        private set
    var loginUserId = ""
        private set

    fun setLoginChannel(channel: String, userId: String) {
        loginChannel = channel
        loginUserId = userId
    }

    /** The room the user entered last ("" for none), and whether the user is in a room now. */
    var currentRoom = ""
        private set
    var inRoom = false
        private set

    fun setCurrentRoom(roomId: String) {
        currentRoom = roomId
    }

    fun setInRoom(inRoom: Boolean) {
        this.inRoom = inRoom
    }
}
