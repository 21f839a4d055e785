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
}
