package com.renvodex.android.te2.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renvodex.android.te2.user.R;

/**
 * The password rule, shown under a new-password field while it is being typed.
 */
public class PasswordTooltipView extends AppCompatTextView {

    public PasswordTooltipView(Context context) {
        this(context, null);
    }

    public PasswordTooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText(R.string.te2_user_password_rule);
        }
    }
}
