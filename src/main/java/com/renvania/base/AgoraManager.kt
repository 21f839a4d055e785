package com.renvania.base

import android.content.Context
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/** Creates the app's RTC engine and gives it the handler of its events. */
object AgoraManager {

    private lateinit var engine: RtcEngine

    fun createRtcEngine(context: Context): RtcEngine = RtcEngine.create(context, "", null).also { engine = it }

    fun setEventHandler(handler: IRtcEngineEventHandler) = engine.addHandler(handler)

    val instance get() = this

    fun getRtcEngine() = engine

    fun addRtcHandler(handler: IRtcEngineEventHandler) = setEventHandler(handler)

    fun removeRtcHandler(handler: IRtcEngineEventHandler) = engine.removeHandler(handler)
}
