/*
 * Stores the profile as one JSON string in a private SharedPreferences file and reads it back with
 * the same injected Gson. storeProfile and clear write through apply, so the disk write happens in
 * the background.
 */
package com.renvodex.android.te2.user

import android.content.Context
import com.google.gson.Gson
import com.renvodex.android.te2.user.model.UserProfile
import javax.inject.Inject

/**
 * The signed-in person's profile, kept on the device between launches.
 */
class UserCache @Inject constructor(context: Context, private val gson: Gson) {

    private val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null when no profile was ever stored or after clear.
     */
    fun getProfile(): UserProfile? =
            preferences.getString(KEY_PROFILE, null)?.let { gson.fromJson(it, UserProfile::class.java) }

    fun storeProfile(profile: UserProfile) {
        preferences.edit().putString(KEY_PROFILE, gson.toJson(profile)).apply()
    }

    fun clear() {
        // Removes every key in the file, not only the profile.
        preferences.edit().clear().apply()
    }

    companion object {
        private const val FILE_NAME = "te2_user_cache"
        private const val KEY_PROFILE = "profile"
    }
}
