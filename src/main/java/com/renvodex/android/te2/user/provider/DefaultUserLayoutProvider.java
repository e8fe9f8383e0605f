/*
 * Supplies fixed layout resource IDs and per-screen toolbar settings for the user screens. Each
 * toolbar getter goes through getDefaultToolbarConfig, so all six share the up button, colors,
 * icon and zero elevation, and differ only in the title string resource; both forgot-password
 * screens even share the same title. The background color is read from the given Context's theme
 * at call time, so the caller's themed Context decides it.
 */
package com.renvodex.android.te2.user.provider;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.viewmodel.ToolbarConfig;

/**
 * Default implementation of UserLayoutProvider.
 */

public class DefaultUserLayoutProvider implements UserLayoutProvider {

    @Override
    public int getThankYouScreenLayoutId() {
        return R.layout.fragment_thank_you;
    }

    @Override
    public int getAccountVerificationLayoutId() {
        return R.layout.te2_user_activity_account_verification;
    }

    @Override
    public ToolbarConfig getSignInToolbarConfig(Context context) {
        return getDefaultToolbarConfig(context, R.string.te2_user_sign_in_toolbar_title);
    }

    @Override
    public ToolbarConfig getSignUpToolbarConfig(Context context) {
        return getDefaultToolbarConfig(context, R.string.te2_user_sign_up_title);
    }

    @Override
    public ToolbarConfig getForgotPasswordToolbarConfig(Context context) {
        return getDefaultToolbarConfig(context, R.string.forgot_password);
    }

    @Override
    public ToolbarConfig getForgotPasswordVerificationToolbarConfig(Context context) {
        return getDefaultToolbarConfig(context, R.string.forgot_password);
    }

    @Override
    public ToolbarConfig getEditPasswordToolbarConfig(Context context) {
        return getDefaultToolbarConfig(context, R.string.te2_user_activity_edit_password_title);
    }

    @Override
    public ToolbarConfig getResetPasswordToolbarConfig(Context context) {
        return getDefaultToolbarConfig(context, R.string.te2_user_activity_reset_password_title);
    }

    /**
     * With resolveRefs true, attribute references are followed so data ends up holding the color
     * value itself rather than a reference to it.
     */
    private static int getThemePrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Background holds a resolved color int while text color holds a color resource ID;
     * CommonUtil.applyToolbarConfig resolves the text color through ContextCompat but uses the
     * background value as is.
     */
    private ToolbarConfig getDefaultToolbarConfig(Context context, int titleResourceId) {
        ToolbarConfig config = new ToolbarConfig();
        config.setUpButtonEnabled(true);
        config.setTitle(titleResourceId);
        config.setToolbarBackgroundColor(getThemePrimaryColor(context));
        config.setToolbarTextColor(R.color.colorWhite);
        config.setUpButtonDrawable(R.drawable.ic_ab_back_material);
        config.setToolbarElevation(0);
        return config;
    }
}
