package io.te2.refapp

import androidx.lifecycle.Observer

/**
 * After a sign-in: the analytics event, then the user's preferences for the venue.
 */
class SignInSuccessObserver(
    private val activity: NavigationActivity,
    private val sendSignInEvent: SendSignInEvent
) : Observer<Void> {
    override fun onChanged(aVoid: Void?) {
        sendSignInEvent("Sign In Success")
        activity.loadUserPreferencesVenueData()
    }
}
