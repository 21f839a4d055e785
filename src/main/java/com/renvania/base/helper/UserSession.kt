/*
 * Signs the user in to the IM service and stores or wipes their login in AppSettings. saveUser
 * only writes the stored values and does not touch IM. clear logs out of IM before wiping those
 * values.
 */
package com.renvania.base.helper

import com.renvania.base.bean.MineBean
import com.renvania.base.core.im.IMManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

/** The signed-in user's session: IM sign-in and the stored login. */
object UserSession {

    interface SignInCallback {
        fun onSuccess()
        fun onFailure(msg: String)
    }

    fun signIn(userId: Int, sig: String, callback: SignInCallback) {
        // The numeric user id goes to IM as its decimal string. On failure only the IM's
        // description reaches the caller; the error code is dropped.
        IMManager.login(userId.toString(), sig, object : TIMCallBack {
            override fun onError(code: Int, desc: String) = callback.onFailure(desc)
            override fun onSuccess() = callback.onSuccess()
        })
    }

    fun saveUser(userId: Int, token: String, sig: String, mine: MineBean) {
        AppSettings.loginToken = token
        AppSettings.userId = userId
        AppSettings.timSign = sig
        AppSettings.updateUserInfo(mine)
    }

    fun clear() {
        TIMManager.getInstance().logout(null)
        AppSettings.clearLoginToken()
        AppSettings.clearUserId()
        AppSettings.clearTimSign()
        AppSettings.clearUserInfo()
    }
}
