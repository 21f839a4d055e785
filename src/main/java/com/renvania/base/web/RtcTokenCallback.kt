package com.renvania.base.web

import com.renvania.base.AgoraManager
import com.renvania.base.helper.LogHelper
import com.renvania.base.net.Callback

/** The RTC token of the web page's channel for the client role [type]: renews the token and takes the role. */
class RtcTokenCallback(private val type: Int) : Callback<String> {
    override fun onSuccess(code: Int, bean: String, extra: Int) {
        AgoraManager.instance.getRtcEngine().renewToken(bean)
        AgoraManager.instance.getRtcEngine().setClientRole(type)
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) = LogHelper.error("rtc token: $msg")
}
