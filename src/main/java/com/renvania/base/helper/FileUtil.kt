package com.renvania.base.helper

import android.content.Context
import java.io.File

object FileUtil {

    /** Where the ID card camera writes its photo. */
    @JvmStatic
    fun getOutputFile(context: Context) = File(context.filesDir, "pic.jpg")
}
