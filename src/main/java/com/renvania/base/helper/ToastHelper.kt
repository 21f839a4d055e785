package com.renvania.base.helper

import android.content.Context
import android.widget.Toast

/** Short toasts; the names say what kind of message is shown. */
object ToastHelper {

    @JvmStatic
    fun show(context: Context, msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showError(context: Context, msg: String) = show(context, msg)

    @JvmStatic
    fun showSuccess(context: Context, msg: String) = show(context, msg)
}
