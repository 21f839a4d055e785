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
}
