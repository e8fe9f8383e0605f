package com.renvodex.android.te2.messages.util

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.util.Date
import com.renvodex.te2.core.model.Message

/**
 * The messages module's device storage: the featured message shown before the server answers,
 * and the ids of messages seen expired.
 */
object SharedPrefsUtils {
    private const val FILE_NAME = "te2_messages"
    private const val KEY_FEATURED_MESSAGE = "featuredMessage"
    private const val KEY_EXPIRED_MESSAGES = "expiredMessages"
    /** Dates as milliseconds, so that any date (the default message's is the largest) comes back the same. */
    private val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
            .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
            .create()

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
