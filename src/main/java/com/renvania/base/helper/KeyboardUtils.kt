/*
 * Hides the soft keyboard for a view through the blankj utility library.
 */
package com.renvania.base.helper

import android.view.View

/** The soft keyboard. */
object KeyboardUtils {
    fun hideKeyboard(view: View) = com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view)
}
