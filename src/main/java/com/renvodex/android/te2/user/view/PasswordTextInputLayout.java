/*
 * Material text input layout that turns on the built-in password visibility toggle as its end
 * icon, from either constructor.
 */
package com.renvodex.android.te2.user.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Text input layout of a password field, with the show/hide toggle.
 */
public class PasswordTextInputLayout extends TextInputLayout {

    public PasswordTextInputLayout(Context context) {
        super(context);
        init();
    }

    public PasswordTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after super has read the XML attributes, so this end icon mode replaces any end icon
     * set in the layout file.
     */
    private void init() {
        setEndIconMode(END_ICON_PASSWORD_TOGGLE);
    }
}
