package com.renvania.base.helper

import android.app.Activity
import com.renvania.base.core.BaseActivity

object StatusBarHelper {

    /** Draws the screen under a transparent status bar; darkText picks dark status-bar icons. */
    fun setTranslucent(activity: Activity, darkText: Boolean) {
        (activity as? BaseActivity)?.initStatusBar(darkText, false)
    }
}
