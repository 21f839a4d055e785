package com.renvania.voice.app

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import com.blankj.utilcode.util.Utils
import com.renvania.base.bean.event.NetWorkBean
import com.renvania.base.core.ContextHolder
import com.renvania.base.core.im.IMManager
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.room.ChatRoomManager
import com.renvania.base.widget.RefreshStateView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import org.greenrobot.eventbus.EventBus

class YPApplication : Application() {

    companion object {
        /** The screens of the identity verification flow, finished together when it ends. */
        @JvmField
        val registry = ActivityRegistry()
    }

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        Utils.init(this)
        AppSettings.loadImDevelopBean()
        RouteTable.register(this)
        ChatRoomManager.init(this)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> RefreshStateView(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> RefreshStateView(context) }
        // the room screen rejoins its room when the connection comes back
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = EventBus.getDefault().post(NetWorkBean(true))
        })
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

/** Activities by tag; [finishAllActivities] finishes them all. */
class ActivityRegistry {
    private val activities = HashMap<String, Activity>()

    fun addActivity(activity: Activity, tag: String) {
        activities[tag] = activity
    }

    fun finishAllActivities() {
        activities.values.forEach { it.finish() }
        activities.clear()
    }
}
