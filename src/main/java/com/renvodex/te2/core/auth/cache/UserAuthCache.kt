/*
 * Stores a user UUID and a signed-in flag in two preference stores and reads them back through
 * blocking and suspending accessors. Writes go to the legacy helper first, then to the coroutine
 * store on the IO dispatcher. Reads copy values found only in the legacy store into the coroutine
 * store. The blocking methods use runBlocking, so they hold the calling thread until the coroutine
 * store answers.
 */
package com.renvodex.te2.core.auth.cache

import android.app.Application
import android.content.Context
import android.util.Log
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelper
import com.renvodex.te2.core.sharedprefs.SharedPrefsHelperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Keeps each value in two stores: the legacy prefs helper and the coroutine store, both written
 * before the call returns. Reads prefer the coroutine store and fall back to
 * the legacy one.
 */
class UserAuthCache(context: Context) {
    private val sharedPrefsHelper: SharedPrefsHelper = SharedPrefsHelperFactory.getSharedPrefsHelper(context)
    private val sharedPreferencesFileName = "UserAuthCache"
    private val sharedPreferencesCoroutine = SharedPreferencesCoroutine(context.applicationContext as Application, sharedPreferencesFileName)

    fun fetchUserUUIdToken(): String? {
        return runBlocking {
            var userUUID = sharedPreferencesCoroutine.getString(USER_UUID, null)
            // Fall back to the legacy prefs and copy the value into the coroutine store
            if (userUUID == null) {
                userUUID = sharedPrefsHelper.getString(USER_UUID, null)
                if (userUUID != null) {
                    sharedPreferencesCoroutine.putString(USER_UUID, userUUID)
                }
            }
            userUUID
        }
    }

    /**
     * On a miss this calls the blocking fetch, which rereads the coroutine store and then consults
     * the legacy store; running on IO keeps that runBlocking off the caller's thread.
     */
    suspend fun fetchUserUUIdTokenCoroutine(): String? = withContext(Dispatchers.IO) {
        val cachedToken = sharedPreferencesCoroutine.getString(USER_UUID, null)
        if (cachedToken == null) {
            fetchUserUUIdToken()
        } else {
            cachedToken
        }
    }

    fun fetchUserSignedIn(): Boolean {
        return runBlocking {
            var signedIn = sharedPreferencesCoroutine.getBoolean(USER_SIGNED_IN, false)
            // A stored false is treated like a missing value, so the legacy store is still checked
            // and only true is copied. Example: coroutine false and legacy true returns true and
            // writes true to the coroutine store.
            if (!signedIn) {
                signedIn = sharedPrefsHelper.getBoolean(USER_SIGNED_IN, false)
                if (signedIn) {
                    sharedPreferencesCoroutine.putBoolean(USER_SIGNED_IN, signedIn)
                }
            }
            signedIn
        }
    }

    fun storeUserUUId(uuid: String) {
        // The legacy write happens outside the try, so a failed coroutine write only logs and
        // leaves the legacy value for reads to fall back on.
        sharedPrefsHelper.saveString(USER_UUID, uuid)
        runBlocking(Dispatchers.IO) {
            try {
                sharedPreferencesCoroutine.putString(USER_UUID, uuid)
            } catch (ex: Exception) {
                Log.e(TAG, "disk is full")
            }
        }
    }

    fun storeUserSignedIn(signedIn: Boolean) {
        sharedPrefsHelper.saveBoolean(USER_SIGNED_IN, signedIn)
        runBlocking(Dispatchers.IO) {
            try {
                sharedPreferencesCoroutine.putBoolean(USER_SIGNED_IN, signedIn)
            } catch (ex: Exception) {
                Log.e(TAG, "disk is full")
            }
        }
    }

    fun clear() {
        sharedPrefsHelper.remove(USER_UUID)
        sharedPrefsHelper.remove(USER_SIGNED_IN)
        // Both stores must be cleared, because a value left in the legacy store would be copied
        // back by the next fetch.
        runBlocking(Dispatchers.IO) {
            sharedPreferencesCoroutine.remove(USER_UUID)
            sharedPreferencesCoroutine.remove(USER_SIGNED_IN)
        }
    }

    companion object {
        private const val TAG = "UserAuthCache"
        private const val USER_UUID = "user-auth-user-uuid"
        private const val USER_SIGNED_IN = "user-auth-user-signed-in"
    }
}
