package com.renvania.voice.baidu

import android.content.Context
import android.provider.Settings

object DeviceIdHelper {

    /** The device's Android id, sent with the secure check for its risk assessment. */
    @JvmStatic
    fun getDeviceId(context: Context): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
