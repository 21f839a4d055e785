package com.renvania.base.helper

import android.content.Context

/** The app's caches (images, web pages, temporary files). */
object CacheHelper {

    /** Deletes what the cache folders hold. */
    fun clearCache(context: Context) {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
