/*
 * Callback contract that a third-party sign-in reports its outcome through.
 */
package com.renvania.base.social.callback

interface ThirdPartyLoginCallback {
    fun onSuccess(openId: String, unionId: String, gender: String, nickName: String, face: String)
    fun onFailure(msg: String)
    fun onCancel()
}
