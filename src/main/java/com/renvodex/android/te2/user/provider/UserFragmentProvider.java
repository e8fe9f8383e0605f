package com.renvodex.android.te2.user.provider;

import androidx.fragment.app.Fragment;

/**
 * The fragments the module's activities show; {@link DefaultUserFragmentProvider} is the
 * module's own.
 */
public interface UserFragmentProvider {
    Fragment getSignInFragment();

    Fragment getSignUpFragment();

    Fragment getForgotPasswordFragment();

    Fragment getResetPasswordFragment(String email);
}
