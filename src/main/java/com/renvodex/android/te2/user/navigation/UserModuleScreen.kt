package com.renvodex.android.te2.user.navigation

import androidx.annotation.IdRes
import com.renvodex.android.te2.user.R

/**
 * The screens of the user module's navigation graph (user_module_navigation) that the app can
 * open directly.
 */
sealed class UserModuleScreen(@IdRes val destinationId: Int) {
    object PreSignIn : UserModuleScreen(R.id.preSignInFragment)
    object AccountOverview : UserModuleScreen(R.id.accountOverviewFragment)
    object EditProfile : UserModuleScreen(R.id.editProfileFragment)
    object EditPassword : UserModuleScreen(R.id.editPasswordFragment)
}
