/*
 * Suspends while the user preferences cache reloads, printing and swallowing any exception.
 */
package io.te2.refapp

import te2.io.userpreferences.UserPreferencesRepository

suspend fun refreshUserPreferencesCache() {
    try {
        UserPreferencesRepository.refreshCache()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
