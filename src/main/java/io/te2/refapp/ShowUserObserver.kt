package io.te2.refapp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.NavHostFragment

/**
 * Hands the account section's navigation controller to the activity once the host has made it,
 * so that showUserModuleScreen can move within the section, and the screens attached in the host
 * to the activity's onAttachFragment; drops the controller when the host goes.
 */
class ShowUserObserver(
    private val host: NavHostFragment,
    private val activity: NavigationActivity
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                activity.userModuleNavController = host.navController
                host.childFragmentManager.addFragmentOnAttachListener { _, fragment -> activity.onAttachFragment(fragment) }
            }
            Lifecycle.Event.ON_DESTROY -> {
                if (activity.userModuleNavController === host.navController) activity.userModuleNavController = null
                host.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }
}
