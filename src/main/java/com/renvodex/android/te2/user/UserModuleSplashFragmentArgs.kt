/*
 * Carries the splash fragment's two boolean navigation arguments between a Bundle and a value
 * object. toBundle writes both under their property names, and fromBundle reads them back under
 * the same keys.
 */
package com.renvodex.android.te2.user

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.Boolean
import kotlin.jvm.JvmStatic

public data class UserModuleSplashFragmentArgs(
  public val isFromSignInPrompt: Boolean = false,
  public val openSignUp: Boolean = false
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isFromSignInPrompt", this.isFromSignInPrompt)
    result.putBoolean("openSignUp", this.openSignUp)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): UserModuleSplashFragmentArgs {
      // The class loader is set before any read, so the Bundle can unparcel its contents.
      bundle.setClassLoader(UserModuleSplashFragmentArgs::class.java.classLoader)
      val __isFromSignInPrompt : Boolean
      // Each key is checked first, so a missing key yields false, matching the constructor
      // defaults.
      if (bundle.containsKey("isFromSignInPrompt")) {
        __isFromSignInPrompt = bundle.getBoolean("isFromSignInPrompt")
      } else {
        __isFromSignInPrompt = false
      }
      val __openSignUp : Boolean
      if (bundle.containsKey("openSignUp")) {
        __openSignUp = bundle.getBoolean("openSignUp")
      } else {
        __openSignUp = false
      }
      return UserModuleSplashFragmentArgs(__isFromSignInPrompt, __openSignUp)
    }
  }
}
