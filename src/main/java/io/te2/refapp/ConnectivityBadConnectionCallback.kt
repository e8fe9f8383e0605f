package io.te2.refapp

import io.te2.refapp.connectivity.ConnectivitySnackBar

/**
 * Shows the bad-connection warning over the navigation screen's content.
 */
class ConnectivityBadConnectionCallback(private val activity: NavigationActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<android.view.View>(R.id.navigation_coordinator_layout)?.let { ConnectivitySnackBar.show(it) }
    }
}
