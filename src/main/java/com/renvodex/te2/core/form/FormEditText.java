/*
 * A form text field that adds nothing to TextInputEditText. Its three constructors pass straight
 * through, so XML can inflate it with attributes and a default style.
 */
package com.renvodex.te2.core.form;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text field of a form.
 */
public class FormEditText extends TextInputEditText {
    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
