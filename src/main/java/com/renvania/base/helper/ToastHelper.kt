package com.renvania.base.helper

import android.content.Context
import android.widget.Toast

/** Short toasts; the names say what kind of message is shown. Java reaches it as ToastHelper.instance. */
object ToastHelper {

    @JvmField
    val instance = this

    @JvmStatic
    fun show(context: Context, msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, msg: String) = show(context, msg)

    fun showMessage(context: Context, msg: String) = show(context, msg)

    fun showTip(context: Context, msg: String) = show(context, msg)

    fun showSuccess(context: Context, msg: String) = show(context, msg)

    fun showError(context: Context, msg: String) = show(context, msg)

    fun showErrorToast(context: Context, msg: String) = show(context, msg)
}
