/*
 * A TextInputLayout that adds getValue, which reads the text of the field it wraps. Its
 * constructors pass straight through for inflating from XML.
 */
package com.renvodex.te2.core.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A labelled form field; {@link #getValue()} is the trimmed text of its field.
 */
public class FormTextInputLayout extends TextInputLayout {
    public FormTextInputLayout(Context context) {
        super(context);
    }

    public FormTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public String getValue() {
        // With no attached field or no text the result is an empty string, so it is never null.
        // Text such as "  abc  " comes back as "abc".
        EditText field = getEditText();
        return field == null || field.getText() == null ? "" : field.getText().toString().trim();
    }
}
