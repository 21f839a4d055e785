package com.renvania.base.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    /** The day of the given time, as yyyy-MM-dd. */
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
}
