/*
 * Sends at most one login log per calendar day: if a login token is stored and today's formatted
 * date differs from the saved launch date, it posts the log and saves today's date.
 */
package com.renvania.base.helper

import android.content.Context
import android.text.TextUtils
import com.renvania.base.net.NetService

object LoginLogger {
    fun logDailyLaunch(context: Context) {
        val currentDate = DateFormatter.formatDate(System.currentTimeMillis())
        val lastLaunchDate = SharedPrefs["config_last_launcher", ""]
        if (!TextUtils.isEmpty(AppSettings.loginToken) && currentDate != lastLaunchDate) {
            NetService.getInstance(context.applicationContext).postLoginLog()
            SharedPrefs.put("config_last_launcher", currentDate)
        }
    }
}
