/*
 * Writes debug and error lines to Logcat under one shared tag.
 */
package com.renvania.base.helper

import android.util.Log

/** The app's log. */
object LogHelper {

    private const val TAG = "renvania"

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun error(msg: String) {
        Log.e(TAG, msg)
    }
}
