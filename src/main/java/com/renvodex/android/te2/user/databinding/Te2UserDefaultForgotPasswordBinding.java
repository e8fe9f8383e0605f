/*
 * Gives typed access to six views of the default forgot-password layout under a RelativeLayout
 * root: the email field and its layout, title and message text, the submit button and the toolbar.
 * inflate builds the tree and passes it to bind. bind finds each view by id in a fixed order and
 * throws, naming the first one absent, so every returned instance has all fields set. No state is
 * held beyond these view references.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;

/**
 * A view binding class for the layout file te2_user_default_forgot_password.xml.
 */
@SuppressWarnings("ALL")
public final class Te2UserDefaultForgotPasswordBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextView forgotPasswordMessage;

    @NonNull
    public final TextView forgotPasswordTitle;

    @NonNull
    public final Button submit;

    @NonNull
    public final TextInputLayout textInputLayoutEmail;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so only bind constructs an instance, after every lookup succeeded.
     */
    private Te2UserDefaultForgotPasswordBinding(
            @NonNull RelativeLayout rootView, @NonNull TextInputEditText emailInput,
            @NonNull TextView forgotPasswordMessage, @NonNull TextView forgotPasswordTitle, @NonNull Button submit,
            @NonNull TextInputLayout textInputLayoutEmail, @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.emailInput = emailInput;
        this.forgotPasswordMessage = forgotPasswordMessage;
        this.forgotPasswordTitle = forgotPasswordTitle;
        this.submit = submit;
        this.textInputLayoutEmail = textInputLayoutEmail;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Te2UserDefaultForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Te2UserDefaultForgotPasswordBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Inflating without attaching keeps the parent's layout parameters for the root. The view
        // is then added by hand only when attachToParent is true, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.te2_user_default_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Te2UserDefaultForgotPasswordBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its id can be reported.
        int id;
        // Six lookups run in order: email, message, title, submit, email layout, toolbar. The
        // first null result ends the block with id still naming that view. Example: a layout
        // without a toolbar passes the first five lookups and fails at the last, reporting the
        // toolbar's id.
        missingId:
        {
            id = R.id.email_input;
            TextInputEditText emailInput = rootView.findViewById(id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.forgot_password_message;
            TextView forgotPasswordMessage = rootView.findViewById(id);
            if (forgotPasswordMessage == null) {
                break missingId;
            }

            id = R.id.forgot_password_title;
            TextView forgotPasswordTitle = rootView.findViewById(id);
            if (forgotPasswordTitle == null) {
                break missingId;
            }

            id = R.id.submit;
            Button submit = rootView.findViewById(id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.text_input_layout_email;
            TextInputLayout textInputLayoutEmail = rootView.findViewById(id);
            if (textInputLayoutEmail == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires rootView to be a RelativeLayout, so a root of another view type
            // throws ClassCastException here.
            return new Te2UserDefaultForgotPasswordBinding((RelativeLayout) rootView, emailInput, forgotPasswordMessage,
                    forgotPasswordTitle, submit, textInputLayoutEmail, toolbar
            );
        }
        // getResourceName gives the full package:type/name form of the missing id for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
