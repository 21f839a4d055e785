/*
 * A process-wide holder parses the face verification settings from a raw JSON resource on first
 * request and returns the cached object after that. Every caller shares the same parsed instance.
 */
package com.renvania.voice.baidu

import android.content.Context
import com.google.gson.Gson
import com.renvania.voice.R

class FaceConfigProvider private constructor(private val context: Context) {

    private var config: FaceConfig2? = null

    /** The settings, read once; null when the file does not parse. */
    fun loadConfig(): FaceConfig2? {
        if (config == null) {
            config = try {
                context.resources.openRawResource(R.raw.face_config).reader().use { Gson().fromJson(it, FaceConfig2::class.java) }
            } catch (e: Exception) {
                // A failed read leaves config null, so the next call tries to read the file again.
                null
            }
        }
        return config
    }

    fun getConfig() = loadConfig()

    companion object {
        private var instance: FaceConfigProvider? = null

        // Stores the application context, so the singleton never holds on to an activity.
        @JvmStatic
        fun getInstance(context: Context) =
            instance ?: FaceConfigProvider(context.applicationContext).also { instance = it }
    }
}
