package io.te2.refapp

/**
 * Sends one sign-in analytics event ("Sign In" category) with the given action.
 */
class SendSignInEvent(private val activity: NavigationActivity) : (String) -> Unit {
    override fun invoke(action: String) {
        activity.sendGAEvent("Sign In", action, null)
    }
}
