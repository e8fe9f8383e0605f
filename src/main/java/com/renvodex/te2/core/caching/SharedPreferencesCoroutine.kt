/*
 * Wraps one named, app-private preferences file. Each read and write runs on the IO dispatcher and
 * suspends the caller until it finishes. Writes use commit rather than apply, so every put or
 * remove returns only after the change is stored, and it returns the Boolean that commit reports.
 */
package com.renvodex.te2.core.caching

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A preferences file read and written on the IO dispatcher.
 */
class SharedPreferencesCoroutine(context: Context, name: String) {
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    suspend fun getString(key: String, defaultValue: String? = null): String? = withContext(Dispatchers.IO) {
        preferences.getString(key, defaultValue)
    }

    /**
     * A null value is passed through to the editor, which then removes the key instead of storing
     * a value.
     */
    suspend fun putString(key: String, value: String?) = withContext(Dispatchers.IO) {
        preferences.edit().putString(key, value).commit()
    }

    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean = withContext(Dispatchers.IO) {
        preferences.getBoolean(key, defaultValue)
    }

    suspend fun putBoolean(key: String, value: Boolean) = withContext(Dispatchers.IO) {
        preferences.edit().putBoolean(key, value).commit()
    }

    /**
     * A missing key reads as 0 unless the caller gives another default.
     */
    suspend fun getLong(key: String, defaultValue: Long = 0): Long = withContext(Dispatchers.IO) {
        preferences.getLong(key, defaultValue)
    }

    suspend fun putLong(key: String, value: Long) = withContext(Dispatchers.IO) {
        preferences.edit().putLong(key, value).commit()
    }

    suspend fun remove(key: String) = withContext(Dispatchers.IO) {
        preferences.edit().remove(key).commit()
    }

    /**
     * The file name is the package name followed by "_preferences", so a package named pkg opens
     * pkg_preferences.
     */
    companion object {
        /**
         * The app's default preferences file.
         */
        fun getGlobalSharedPreferencesCoroutine(context: Context): SharedPreferencesCoroutine =
                SharedPreferencesCoroutine(context, context.packageName + "_preferences")
    }
}
