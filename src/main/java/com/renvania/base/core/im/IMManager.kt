package com.renvania.base.core.im

import com.renvania.base.helper.AppSettings
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager

/** The app's IM connection: sign-in and the app-wide big group. */
object IMManager {

    fun login(userId: String, sig: String, callback: TIMCallBack) =
        TIMManager.getInstance().login(userId, sig, callback)

    fun joinBigGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(AppSettings.loadImDevelopBean().imBigGroupID, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
    }
}
