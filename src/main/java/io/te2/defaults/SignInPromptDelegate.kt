package io.te2.defaults

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.renvodex.android.te2.user.UserModuleSplashFragmentArgs
import io.te2.defaults.databinding.SignInPromptBinding

/**
 * The sign-in prompt over the navigation screen for a guest who is not signed in: the user
 * module's sign-in screen in a card over a dimmed screen; "Not now" or a tap outside the card
 * dismisses it.
 */
class SignInPromptDelegate(private val activity: FragmentActivity) {

    private var binding: SignInPromptBinding? = null
    private var host: NavHostFragment? = null

    val isVisible: Boolean
        get() = binding != null

    /** Shows the prompt unless it shows already or the guest is signed in. */
    fun restart() {
        if (isVisible || activity.isFinishing || BaseApplication.getInstance().authManager?.isUserSignedIn != false) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val binding = SignInPromptBinding.inflate(activity.layoutInflater, content)
        binding.dismissButton.setOnClickListener { dismissSignInPrompt(activity) }
        binding.overlayView.setOnClickListener { dismissSignInPrompt(activity) }
        val host = NavHostFragment.create(R.navigation.user_module_navigation, UserModuleSplashFragmentArgs(true, false).toBundle())
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_sign_in, host)
                .commitAllowingStateLoss()
        this.binding = binding
        this.host = host
    }

    /** The screen leaves: the prompt goes without being counted as dismissed by the guest. */
    fun stop() {
        remove()
    }

    fun dismissSignInPrompt(activity: Activity) {
        BaseApplication.getInstance().googleAnalytics.sendGAEvent("Sign In Prompt", "Dismissed", activity.localClassName)
        remove()
    }

    private fun remove() {
        host?.let {
            if (!activity.supportFragmentManager.isStateSaved) {
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
        binding?.let {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.removeView(it.overlayView)
            content.removeView(it.signInContainer)
        }
        binding = null
        host = null
    }
}
