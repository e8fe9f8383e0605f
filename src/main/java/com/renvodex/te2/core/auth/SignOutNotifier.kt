package com.renvodex.te2.core.auth

/**
 * Told when a token can no longer be had for the signed-in user.
 */
interface SignOutNotifier {
    fun onAuthSignOut()
}
