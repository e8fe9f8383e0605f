/*
 * Reads and writes the access and refresh tokens under fixed keys in SharedPreferences. Each fetch
 * returns null when nothing is stored under its key.
 */
package com.renvodex.te2.core.auth.cache

import android.content.Context

/**
 * Access and refresh token, kept in the private preferences file "AuthTokenCache".
 */
class AuthTokenCache(context: Context) {
    private val preferences = context.getSharedPreferences("AuthTokenCache", Context.MODE_PRIVATE)

    fun fetchAccessToken(): String? = preferences.getString(ACCESS_TOKEN, null)

    fun fetchRefreshToken(): String? = preferences.getString(REFRESH_TOKEN, null)

    fun storeAccessToken(accessToken: String) {
        // apply() writes to disk in the background, but the in-memory preferences hold the new
        // value at once, so a fetch that follows returns it.
        preferences.edit().putString(ACCESS_TOKEN, accessToken).apply()
    }

    fun storeRefreshToken(refreshToken: String) {
        preferences.edit().putString(REFRESH_TOKEN, refreshToken).apply()
    }

    fun clear() {
        // Both keys are removed in one edit, so the change is applied as a single step rather than
        // one token at a time.
        preferences.edit().remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).apply()
    }

    companion object {
        private const val ACCESS_TOKEN = "auth-token-access-token"
        private const val REFRESH_TOKEN = "auth-token-refresh-token"
    }
}
