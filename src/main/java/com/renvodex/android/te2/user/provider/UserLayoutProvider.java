/*
 * Contract for the layout resource ids and per-screen ToolbarConfig objects that the module's
 * screens ask for. Layout ids come back as plain resource ids. The toolbar getters take a Context,
 * so an implementation can resolve resources while it builds each config.
 */
package com.renvodex.android.te2.user.provider;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.renvodex.android.te2.user.viewmodel.ToolbarConfig;

/**
 * Layouts and toolbar looks of the module's screens; {@link DefaultUserLayoutProvider} is the
 * module's own.
 */
public interface UserLayoutProvider {
    @LayoutRes
    int getThankYouScreenLayoutId();

    @LayoutRes
    int getAccountVerificationLayoutId();

    ToolbarConfig getSignInToolbarConfig(Context context);

    ToolbarConfig getSignUpToolbarConfig(Context context);

    ToolbarConfig getForgotPasswordToolbarConfig(Context context);

    ToolbarConfig getForgotPasswordVerificationToolbarConfig(Context context);

    ToolbarConfig getEditPasswordToolbarConfig(Context context);

    ToolbarConfig getResetPasswordToolbarConfig(Context context);
}
