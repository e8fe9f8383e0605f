package com.renvodex.android.te2.user.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Sign-in, sign-up and forgotten-password screens for a person without a session. Ends with
 * RESULT_OK once signed in (or signed up), RESULT_CANCELED otherwise.
 */
public class SignInActivity extends TransparentActionBarActivity {
    /** An optional header text for the sign-in screen, e.g. why the feature needs an account. */
    public static final String ARG_SIGN_IN_TITLE = "ARG_SIGN_IN_TITLE";
    public static final String EXTRA_SCREEN = "EXTRA_SCREEN";
    public static final String SCREEN_SIGN_UP = "signUp";
    public static final String SCREEN_FORGOT_PASSWORD = "forgotPassword";
    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";

    public static Intent createIntent(Context context, String screen) {
        return new Intent(context, SignInActivity.class).putExtra(EXTRA_SCREEN, screen);
    }

    @Override
    public Fragment getContentFragment() {
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        if (SCREEN_SIGN_UP.equals(screen)) {
            return userFragmentProvider.getSignUpFragment();
        } else if (SCREEN_FORGOT_PASSWORD.equals(screen)) {
            return userFragmentProvider.getForgotPasswordFragment();
        }
        return userFragmentProvider.getSignInFragment();
    }

    public void showSignUp() {
        showScreen(userFragmentProvider.getSignUpFragment());
    }

    public void showForgotPassword() {
        showScreen(userFragmentProvider.getForgotPasswordFragment());
    }

    /** A temporary password has to be replaced before the account is used. */
    public void showResetPassword(String email) {
        showScreen(userFragmentProvider.getResetPasswordFragment(email));
    }

    /**
     * Replaces the screen in the window's content, keeping the one before it on the back stack.
     */
    private void showScreen(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Signed in: the caller gets RESULT_OK. */
    public void onSignedIn() {
        setResult(RESULT_OK);
        finish();
    }
}
