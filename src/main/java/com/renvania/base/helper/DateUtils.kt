package com.renvania.base.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    @JvmStatic
    fun isToday(date: Date): Boolean = DateFormatter.formatDate(date.time) == DateFormatter.formatDate(System.currentTimeMillis())

    /** Adolescent mode locks the app from 22:00 to 6:00. */
    @JvmStatic
    fun isYoungModelTime(): Boolean = Calendar.getInstance().get(Calendar.HOUR_OF_DAY).let { it >= 22 || it < 6 }

    /** A time in seconds, as yyyy-MM-dd HH:mm. */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time * 1000))
}
