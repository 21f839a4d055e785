package com.renvania.voice.app

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.renvania.base.core.ContextHolder
import com.renvania.base.core.im.IMManager
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.room.ChatRoomManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig

class YPApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        Utils.init(this)
        AppSettings.loadImDevelopBean()
        RouteTable.register(this)
        ChatRoomManager.init(this)
    }

    /**
     * Starts the SDKs that may run only after the user accepted the agreement; a stored session signs
     * in to IM again.
     */
    fun initSDK() {
        TIMManager.getInstance().init(this, TIMSdkConfig(AppSettings.loadImDevelopBean().imSdkAppId))
        if (AppSettings.loginToken.isNotEmpty()) {
            UserSession.signIn(AppSettings.userId, AppSettings.timSign, object : UserSession.SignInCallback {
                override fun onSuccess() = IMManager.joinBigGroup()
                override fun onFailure(msg: String) {}
            })
        }
    }
}
