package com.renvodex.android.te2.messages.util

import android.content.Context
import com.google.gson.Gson
import com.renvodex.te2.core.model.Message

/**
 * The messages module's device storage: the featured message shown before the server answers,
 * and the ids of messages seen expired.
 */
object SharedPrefsUtils {
    private const val FILE_NAME = "te2_messages"
    private const val KEY_FEATURED_MESSAGE = "featuredMessage"
    private const val KEY_EXPIRED_MESSAGES = "expiredMessages"
    private val gson = Gson()

    fun getCachedFeaturedMessage(context: Context): Message? =
            prefs(context).getString(KEY_FEATURED_MESSAGE, null)?.let {
                try {
                    gson.fromJson(it, Message::class.java)
                } catch (e: Exception) {
                    null
                }
            }

    fun writeFeaturedMessageToCache(context: Context, message: Message) {
        prefs(context).edit().putString(KEY_FEATURED_MESSAGE, gson.toJson(message)).apply()
    }

    fun markMessageAsExpired(context: Context, message: Message) {
        val prefs = prefs(context)
        val expired = prefs.getStringSet(KEY_EXPIRED_MESSAGES, emptySet())!!.toMutableSet()
        if (expired.add(message.id)) {
            prefs.edit().putStringSet(KEY_EXPIRED_MESSAGES, expired).apply()
        }
    }

    private fun prefs(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
}
