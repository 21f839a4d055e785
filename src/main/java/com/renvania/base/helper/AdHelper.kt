package com.renvania.base.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The start-up login gate: a signed-in user goes on, anyone else is sent to the login screen.
 */
object AdHelper {

    interface AdCallback {
        fun onFail(msg: String)
        fun onSuccess()
    }

    /** Following an advert needs a signed-in user. */
    fun canClick(): Boolean = AppSettings.loginToken.isNotEmpty()

    /** onSuccess for a signed-in user; otherwise onFail, after opening the login screen when openLogin. */
    fun login(context: Context, openLogin: Boolean, callback: AdCallback) {
        if (AppSettings.loginToken.isNotEmpty()) {
            callback.onSuccess()
        } else {
            if (openLogin) openLoginScreen(context)
            callback.onFail("未登录")
        }
    }

    fun goLogin(activity: Activity) = openLoginScreen(activity)

    /** The login screen replaces the whole task, so back does not return to the splash. */
    private fun openLoginScreen(context: Context) {
        ARouter.getInstance().build("/login/login")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(context)
    }
}
