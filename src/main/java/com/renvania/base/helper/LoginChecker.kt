package com.renvania.base.helper

import android.os.SystemClock

/** Guards an action against repeated taps: false when the last accepted tap was under a second ago. */
object LoginChecker {

    private const val INTERVAL = 1000L
    private var lastTime = -INTERVAL

    fun check(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastTime < INTERVAL) return false
        lastTime = now
        return true
    }
}
