package com.renvania.base.helper

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {

    /** True when the app with this package name is installed. */
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
