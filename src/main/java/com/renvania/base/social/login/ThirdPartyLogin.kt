/*
 * Fetches a user's profile from a social platform through Umeng's UMShareAPI and passes the
 * outcome to a ThirdPartyLoginCallback. Success, error and cancel each map onto one of the
 * callback's three methods.
 */
package com.renvania.base.social.login

import android.app.Activity
import com.renvania.base.social.callback.ThirdPartyLoginCallback
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/** WeChat / QQ sign-in through the share SDK; the profile it returns goes to the callback. */
object ThirdPartyLogin {

    fun login(activity: Activity, media: SHARE_MEDIA, callback: ThirdPartyLoginCallback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // A missing key becomes an empty string, so onSuccess never gets null; for
                // example, a profile without "unionid" gives unionId "".
                callback.onSuccess(data["openid"].orEmpty(), data["unionid"].orEmpty(), data["gender"].orEmpty(),
                    data["name"].orEmpty(), data["iconurl"].orEmpty())
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                // A Throwable with no message falls back to a fixed failure text.
                callback.onFailure(t.message ?: "登录失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) = callback.onCancel()
        })
    }
}
