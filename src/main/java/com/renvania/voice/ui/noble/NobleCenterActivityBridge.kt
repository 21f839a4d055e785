// BRIDGE (issue 8 only): NobleCenterActivity.start as the dress-up screens call it (Java callers:
// static), so that they build before issue 5 writes the noble centre. Delete this file then.
package com.renvania.voice.ui.noble

import android.content.Context

object NobleCenterActivity {
    @JvmStatic
    fun start(context: Context, nobleLevel: Int) {}
}
