/*
 * Reads and writes the "config" preferences file through the app-wide context from ContextHolder,
 * looking the file up again on each access. Only String, Int, Boolean, Long and Float values are
 * handled, and any other type throws IllegalArgumentException.
 */
package com.renvania.base.helper

import android.content.Context
import android.content.SharedPreferences
import com.renvania.base.core.ContextHolder

/**
 * Typed access to the app's SharedPreferences; the default value's type picks the stored type.
 */
object SharedPrefs {

    private val prefs: SharedPreferences
        get() = ContextHolder.get().getSharedPreferences("config", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, default: T): T = with(prefs) {
        // The default's runtime type picks the getter: get("k", 0) reads an Int, while get("k",
        // 0L) reads a Long. A null default falls to the throwing branch.
        when (default) {
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            else -> throw IllegalArgumentException("unsupported type for $key")
        } as T
    }

    fun <T> put(key: String, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> throw IllegalArgumentException("unsupported type for $key")
        }
        // apply writes to disk in the background, and the new value can be read at once.
        editor.apply()
    }

    fun getInt(key: String, default: Int): Int = get(key, default)
}
