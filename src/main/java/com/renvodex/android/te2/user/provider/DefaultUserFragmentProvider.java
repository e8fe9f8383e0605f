/*
 * Hands out the module's own sign-in, sign-up, forgot-password and reset-password screens. Each
 * call builds a new fragment, so two calls never share an instance.
 */
package com.renvodex.android.te2.user.provider;

import androidx.fragment.app.Fragment;

import com.renvodex.android.te2.user.fragment.ForgotPasswordFragment;
import com.renvodex.android.te2.user.fragment.ResetPasswordFragment;
import com.renvodex.android.te2.user.fragment.SignInFragment;
import com.renvodex.android.te2.user.fragment.SignUpFragment;

/**
 * Default implementation of UserFragmentProvider: the module's own screens.
 */
public class DefaultUserFragmentProvider implements UserFragmentProvider {
    @Override
    public Fragment getSignInFragment() {
        return new SignInFragment();
    }

    @Override
    public Fragment getSignUpFragment() {
        return new SignUpFragment();
    }

    @Override
    public Fragment getForgotPasswordFragment() {
        return new ForgotPasswordFragment();
    }

    @Override
    public Fragment getResetPasswordFragment(String email) {
        // The only method here that takes input; it passes the e-mail to
        // ResetPasswordFragment.newInstance instead of calling a plain constructor.
        return ResetPasswordFragment.newInstance(email);
    }
}
