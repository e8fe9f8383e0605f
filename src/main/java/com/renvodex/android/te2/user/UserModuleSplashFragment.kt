/*
 * Routes at once when the view is created. A signed-in person goes to the account overview; anyone
 * else goes to the pre-sign-in screen, with the two flags from this fragment's arguments passed
 * on. Either way the splash is popped off the back stack.
 */
package com.renvodex.android.te2.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.renvodex.android.te2.user.databinding.UserModuleFragmentBinding
import com.renvodex.android.te2.user.fragment.BaseSupportFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment

/**
 * Start of the user module's graph: opens the account overview for a signed-in person, else the
 * pre-sign-in screen.
 */
class UserModuleSplashFragment : BaseSupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            UserModuleFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments read as an empty Bundle, so both flags fall back to false.
        val args = UserModuleSplashFragmentArgs.fromBundle(arguments ?: Bundle())
        val navController = NavHostFragment.findNavController(this)
        // Popping up to and including the splash means Back from the next screen does not return
        // here to route again.
        val leaveSplash = NavOptions.Builder().setPopUpTo(R.id.userModuleSplashFragment, true).build()
        if (userModuleController.isSignedIn()) {
            navController.navigate(R.id.accountOverviewFragment, null, leaveSplash)
        } else {
            navController.navigate(R.id.preSignInFragment, bundleOf(
                    PreSignInFragment.ARG_FROM_SIGN_IN_PROMPT to args.isFromSignInPrompt,
                    PreSignInFragment.ARG_OPEN_SIGN_UP to args.openSignUp), leaveSplash)
        }
    }
}
