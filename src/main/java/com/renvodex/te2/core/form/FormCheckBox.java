/*
 * A check box type for form layouts that adds nothing to AppCompatCheckBox. Its constructors pass
 * straight through, so XML can inflate it with or without a style.
 */
package com.renvodex.te2.core.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box of a form.
 */
public class FormCheckBox extends AppCompatCheckBox {
    public FormCheckBox(Context context) {
        super(context);
    }

    public FormCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
