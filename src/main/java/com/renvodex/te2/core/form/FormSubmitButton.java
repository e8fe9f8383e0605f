/*
 * A form submit button that adds nothing to AppCompatButton. Its three constructors pass straight
 * through, so XML can inflate it with attributes and a default style.
 */
package com.renvodex.te2.core.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A form's submit button.
 */
public class FormSubmitButton extends AppCompatButton {
    public FormSubmitButton(Context context) {
        super(context);
    }

    public FormSubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormSubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
