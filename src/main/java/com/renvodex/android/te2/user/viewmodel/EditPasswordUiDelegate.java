package com.renvodex.android.te2.user.viewmodel;

import android.view.View;

/**
 * What the change-password screen's buttons and navigation do (bound by the layout's "delegate").
 */
public interface EditPasswordUiDelegate {
    void onResetPasswordClick(View viewSource);

    void onForgotPasswordClick(View viewSource);

    void onUpNavigation();

    /** Stops the requests in flight, for a screen that goes away. */
    void suspend();
}
