/*
 * Enables the TextInputLayout's password visibility toggle only while the field holds at least one
 * character, rechecked after every edit, so clearing the field hides the toggle again.
 */
package com.renvodex.android.te2.user.util;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.te2.core.common.SimpleTextWatcher;

public class PasswordToggleTextWatcher extends SimpleTextWatcher {
    private final TextInputLayout textInputLayout;

    public PasswordToggleTextWatcher(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        textInputLayout.setPasswordVisibilityToggleEnabled(s.length() > 0);
    }
}
