/*
 * Declares the typed view holder for the forgot-password verification screen. Its final fields
 * give direct references to the layout's views, and mVerification holds the view model whose
 * properties drive them. The class is abstract, and setVerification is left to a subclass that
 * watches the model and updates the views. Callers get an instance in one of two ways. The inflate
 * overloads build the view tree from te2_user_activity_forgot_password_verification. The bind
 * overloads wrap a tree that was already inflated from that layout.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.PasswordTextInputLayout;
import com.renvodex.android.te2.user.view.PasswordTooltipView;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModel;
import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormLinearLayout;
import com.renvodex.te2.core.form.FormTextInputLayout;
import com.renvodex.te2.core.view.CustomTextView;

@SuppressWarnings("unused")
public abstract class Te2UserActivityForgotPasswordVerificationBinding extends ViewDataBinding {
    @NonNull
    public final CardView bottomCardView;
    @NonNull
    public final TextView dismissButton;
    @NonNull
    public final TextView forgotPasswordMessage;
    @NonNull
    public final TextView forgotPasswordTitle;
    @NonNull
    public final FormLinearLayout formLayout;
    @NonNull
    public final Button notificationNoButton;
    @NonNull
    public final Button notificationYesButton;
    @NonNull
    public final FormEditText otpEditText;
    @NonNull
    public final FormTextInputLayout otpTextInputLayout;
    @NonNull
    public final View overlay;
    @NonNull
    public final FormEditText passwordEditText;
    @NonNull
    public final PasswordTextInputLayout passwordTextInputLayout;
    @NonNull
    public final CustomTextView resendTextView;
    @NonNull
    public final ScrollView scrollContainer;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView subtitleTextView;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final PasswordTooltipView tooltip;
    @Bindable
    protected ForgotPasswordVerificationViewModel mVerification;

    /**
     * Receives every view already located by the subclass and keeps each in a final field.
     * _localFieldCount tells the base class how many observable objects the subclass will watch.
     */
    protected Te2UserActivityForgotPasswordVerificationBinding(Object _bindingComponent, View _root,
            int _localFieldCount, CardView bottomCardView, TextView dismissButton, TextView forgotPasswordMessage, TextView forgotPasswordTitle,
            FormLinearLayout formLayout, Button notificationNoButton, Button notificationYesButton, FormEditText otpEditText,
            FormTextInputLayout otpTextInputLayout, View overlay, FormEditText passwordEditText,
            PasswordTextInputLayout passwordTextInputLayout, CustomTextView resendTextView, ScrollView scrollContainer, Button submitButton,
            TextView subtitleTextView, TextView titleTextView, Toolbar toolbar, PasswordTooltipView tooltip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomCardView = bottomCardView;
        this.dismissButton = dismissButton;
        this.forgotPasswordMessage = forgotPasswordMessage;
        this.forgotPasswordTitle = forgotPasswordTitle;
        this.formLayout = formLayout;
        this.notificationNoButton = notificationNoButton;
        this.notificationYesButton = notificationYesButton;
        this.otpEditText = otpEditText;
        this.otpTextInputLayout = otpTextInputLayout;
        this.overlay = overlay;
        this.passwordEditText = passwordEditText;
        this.passwordTextInputLayout = passwordTextInputLayout;
        this.resendTextView = resendTextView;
        this.scrollContainer = scrollContainer;
        this.submitButton = submitButton;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
        this.tooltip = tooltip;
    }

    /**
     * The implementation stores the model, registers for its property changes and schedules a view
     * update. Null is accepted.
     */
    public abstract void setVerification(@Nullable ForgotPasswordVerificationViewModel verification);

    @Nullable
    public ForgotPasswordVerificationViewModel getVerification() {
        return mVerification;
    }

    @NonNull
    public static Te2UserActivityForgotPasswordVerificationBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Te2UserActivityForgotPasswordVerificationBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<Te2UserActivityForgotPasswordVerificationBinding>inflateInternal(inflater, R.layout.te2_user_activity_forgot_password_verification, root, attachToRoot, component);
    }

    @NonNull
    public static Te2UserActivityForgotPasswordVerificationBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Te2UserActivityForgotPasswordVerificationBinding inflate(
            LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<Te2UserActivityForgotPasswordVerificationBinding>inflateInternal(inflater, R.layout.te2_user_activity_forgot_password_verification, null, false, component);
    }

    @NonNull
    public static Te2UserActivityForgotPasswordVerificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static Te2UserActivityForgotPasswordVerificationBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (Te2UserActivityForgotPasswordVerificationBinding) bind(component, view, R.layout.te2_user_activity_forgot_password_verification);
    }
}
