/*
 * Maps the reset-password layout's views onto typed fields. The inflate overloads inflate the
 * layout without attaching, optionally add it to a parent, then delegate to bind. bind checks each
 * required view in turn and throws, naming the first id it cannot find. Only a complete set of
 * views reaches the private constructor, so every field is non-null on any instance returned.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.ValidationMessageView;
import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormLinearLayout;
import com.renvodex.te2.core.form.FormSubmitButton;
import com.renvodex.te2.core.form.FormTextInputLayout;
import com.renvodex.te2.core.view.CustomTextView;

public final class Te2UserFragmentResetPasswordBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot and set from the view passed to bind after a cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FormSubmitButton forgotPasswordSaveButton;

  @NonNull
  public final FormEditText newPasswordEditText;

  @NonNull
  public final FormTextInputLayout newPasswordTextInputLayout;

  @NonNull
  public final ValidationMessageView passwordValidationMessageView;

  @NonNull
  public final FormLinearLayout resetPasswordFormLayout;

  @NonNull
  public final CustomTextView resetPasswordMessageTextView;

  @NonNull
  public final ScrollView resetPasswordScrollContainer;

  @NonNull
  public final CustomTextView resetPasswordTitleTextView;

  @NonNull
  public final FormEditText temporaryPasswordEditText;

  @NonNull
  public final FormTextInputLayout temporaryPasswordTextInputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, once all eleven lookups have succeeded.
   */
  private Te2UserFragmentResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull FormSubmitButton forgotPasswordSaveButton,
      @NonNull FormEditText newPasswordEditText,
      @NonNull FormTextInputLayout newPasswordTextInputLayout,
      @NonNull ValidationMessageView passwordValidationMessageView,
      @NonNull FormLinearLayout resetPasswordFormLayout,
      @NonNull CustomTextView resetPasswordMessageTextView,
      @NonNull ScrollView resetPasswordScrollContainer,
      @NonNull CustomTextView resetPasswordTitleTextView,
      @NonNull FormEditText temporaryPasswordEditText,
      @NonNull FormTextInputLayout temporaryPasswordTextInputLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.forgotPasswordSaveButton = forgotPasswordSaveButton;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    this.passwordValidationMessageView = passwordValidationMessageView;
    this.resetPasswordFormLayout = resetPasswordFormLayout;
    this.resetPasswordMessageTextView = resetPasswordMessageTextView;
    this.resetPasswordScrollContainer = resetPasswordScrollContainer;
    this.resetPasswordTitleTextView = resetPasswordTitleTextView;
    this.temporaryPasswordEditText = temporaryPasswordEditText;
    this.temporaryPasswordTextInputLayout = temporaryPasswordTextInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attach.
   */
  @NonNull
  public static Te2UserFragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserFragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // expects; a true value would make LayoutInflater return the parent.
    View root = inflater.inflate(R.layout.te2_user_fragment_reset_password, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and findViewById also matches rootView itself, so an id on the
   * root would satisfy its lookup. A view of the wrong class throws ClassCastException at its
   * assignment instead of reaching the missing-id message.
   */
  @NonNull
  public static Te2UserFragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Left holding the id of the failing lookup when the labeled block is exited.
    int id;
    missingId: {
      id = R.id.forgotPasswordSaveButton;
      FormSubmitButton forgotPasswordSaveButton = rootView.findViewById(id);
      if (forgotPasswordSaveButton == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      FormEditText newPasswordEditText = rootView.findViewById(id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputLayout;
      FormTextInputLayout newPasswordTextInputLayout = rootView.findViewById(id);
      if (newPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordValidationMessageView;
      ValidationMessageView passwordValidationMessageView = rootView.findViewById(id);
      if (passwordValidationMessageView == null) {
        break missingId;
      }

      id = R.id.resetPasswordFormLayout;
      FormLinearLayout resetPasswordFormLayout = rootView.findViewById(id);
      if (resetPasswordFormLayout == null) {
        break missingId;
      }

      id = R.id.resetPasswordMessageTextView;
      CustomTextView resetPasswordMessageTextView = rootView.findViewById(id);
      if (resetPasswordMessageTextView == null) {
        break missingId;
      }

      id = R.id.resetPasswordScrollContainer;
      ScrollView resetPasswordScrollContainer = rootView.findViewById(id);
      if (resetPasswordScrollContainer == null) {
        break missingId;
      }

      id = R.id.resetPasswordTitleTextView;
      CustomTextView resetPasswordTitleTextView = rootView.findViewById(id);
      if (resetPasswordTitleTextView == null) {
        break missingId;
      }

      id = R.id.temporaryPasswordEditText;
      FormEditText temporaryPasswordEditText = rootView.findViewById(id);
      if (temporaryPasswordEditText == null) {
        break missingId;
      }

      id = R.id.temporaryPasswordTextInputLayout;
      FormTextInputLayout temporaryPasswordTextInputLayout = rootView.findViewById(id);
      if (temporaryPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast of rootView happens only once all views are found, so a missing
      // view is reported before a wrong root type.
      return new Te2UserFragmentResetPasswordBinding((RelativeLayout) rootView,
          forgotPasswordSaveButton, newPasswordEditText, newPasswordTextInputLayout,
          passwordValidationMessageView, resetPasswordFormLayout, resetPasswordMessageTextView,
          resetPasswordScrollContainer, resetPasswordTitleTextView, temporaryPasswordEditText,
          temporaryPasswordTextInputLayout, toolbar);
    }
    // Example: with forgotPasswordSaveButton and newPasswordEditText present but
    // newPasswordTextInputLayout absent, id is R.id.newPasswordTextInputLayout, and the message
    // names it in the form package:id/newPasswordTextInputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
