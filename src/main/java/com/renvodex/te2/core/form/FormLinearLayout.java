/*
 * A LinearLayout type for holding form fields that adds nothing of its own. Its constructors pass
 * straight through, so XML can inflate it as usual.
 */
package com.renvodex.te2.core.form;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * The layout that holds a form's fields.
 */
public class FormLinearLayout extends LinearLayout {
    public FormLinearLayout(Context context) {
        super(context);
    }

    public FormLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
