package com.renvodex.android.te2.user.navigation

import androidx.navigation.NavController

/**
 * Opens a [UserModuleScreen] in the user module's navigation host.
 */
class UserModuleNavigationDelegate(private val navController: NavController) {

    fun showScreen(screen: UserModuleScreen) {
        // Going back to a screen already on the stack pops to it instead of stacking a copy.
        if (!navController.popBackStack(screen.destinationId, false)) {
            navController.navigate(screen.destinationId)
        }
    }
}
