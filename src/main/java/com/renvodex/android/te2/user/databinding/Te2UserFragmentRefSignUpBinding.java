/*
 * Keeps typed references to the views of the referral sign-up layout, produced by inflate or bind.
 * Both inflate overloads inflate the layout detached and pass its root to bind, which looks up
 * each required view in a fixed order and throws on the first one absent. The root serves twice,
 * as the value of getRoot and as linearLayout2, so those two refer to the same ConstraintLayout.
 * Every field is filled once by the private constructor, and only after all lookups have
 * succeeded.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.FormPasswordTextInputLayout;
import com.renvodex.android.te2.user.view.PasswordTooltipView;
import com.renvodex.te2.core.form.FormCheckBox;
import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormLinearLayout;

public final class Te2UserFragmentRefSignUpBinding implements ViewBinding {
  /**
   * Same object as linearLayout2; bind casts the supplied root to ConstraintLayout for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView basicHeaderFieldTextView;

  @NonNull
  public final FormCheckBox dealsAndCouponsCheckbox;

  @NonNull
  public final TextInputEditText dobTextInputEditText;

  @NonNull
  public final TextInputLayout dobTextInputLayout;

  @NonNull
  public final FormEditText emailEditText;

  @NonNull
  public final FormEditText firstNameEditText;

  @NonNull
  public final FormEditText lastNameEditText;

  /**
   * Not looked up by id: bind assigns the root view itself here, so any change made through this
   * field affects the whole layout root.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final FormEditText passwordEditText;

  @NonNull
  public final FormPasswordTextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextInputEditText phoneTextInputEditText;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FormLinearLayout signUpForm;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView termsAndConditionsText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PasswordTooltipView tooltip;

  /**
   * Invoked only from bind after each lookup has succeeded, so none of the stored references is
   * null.
   */
  private Te2UserFragmentRefSignUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView basicHeaderFieldTextView, @NonNull FormCheckBox dealsAndCouponsCheckbox,
      @NonNull TextInputEditText dobTextInputEditText, @NonNull TextInputLayout dobTextInputLayout,
      @NonNull FormEditText emailEditText, @NonNull FormEditText firstNameEditText,
      @NonNull FormEditText lastNameEditText, @NonNull ConstraintLayout linearLayout2,
      @NonNull FormEditText passwordEditText,
      @NonNull FormPasswordTextInputLayout passwordTextInputLayout,
      @NonNull TextInputEditText phoneTextInputEditText,
      @NonNull TextInputLayout phoneTextInputLayout, @NonNull ScrollView scrollView,
      @NonNull FormLinearLayout signUpForm, @NonNull Button submitButton,
      @NonNull TextView termsAndConditionsText, @NonNull Toolbar toolbar,
      @NonNull PasswordTooltipView tooltip) {
    this.rootView = rootView;
    this.basicHeaderFieldTextView = basicHeaderFieldTextView;
    this.dealsAndCouponsCheckbox = dealsAndCouponsCheckbox;
    this.dobTextInputEditText = dobTextInputEditText;
    this.dobTextInputLayout = dobTextInputLayout;
    this.emailEditText = emailEditText;
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.linearLayout2 = linearLayout2;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.phoneTextInputEditText = phoneTextInputEditText;
    this.phoneTextInputLayout = phoneTextInputLayout;
    this.scrollView = scrollView;
    this.signUpForm = signUpForm;
    this.submitButton = submitButton;
    this.termsAndConditionsText = termsAndConditionsText;
    this.toolbar = toolbar;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the inflated root is returned free-standing.
   */
  @NonNull
  public static Te2UserFragmentRefSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserFragmentRefSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the layout's root and not the parent;
    // the parent, if any, is used only to generate layout params.
    View root = inflater.inflate(R.layout.te2_user_fragment_ref_sign_up, parent, false);
    // With attachToParent true, parent must be non-null, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all the sign-up views under rootView. rootView must be the root of this layout, since
   * it is cast to ConstraintLayout both for linearLayout2 and for the root field.
   */
  @NonNull
  public static Te2UserFragmentRefSignUpBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path can name it.
    int id;
    // Any failed lookup breaks to the code after this block; on success the block returns, so the
    // exception below runs only for a missing view.
    missingId: {
      id = R.id.basic_header_field_text_view;
      TextView basicHeaderFieldTextView = rootView.findViewById(id);
      if (basicHeaderFieldTextView == null) {
        break missingId;
      }

      id = R.id.dealsAndCouponsCheckbox;
      FormCheckBox dealsAndCouponsCheckbox = rootView.findViewById(id);
      if (dealsAndCouponsCheckbox == null) {
        break missingId;
      }

      id = R.id.dobTextInputEditText;
      TextInputEditText dobTextInputEditText = rootView.findViewById(id);
      if (dobTextInputEditText == null) {
        break missingId;
      }

      id = R.id.dobTextInputLayout;
      TextInputLayout dobTextInputLayout = rootView.findViewById(id);
      if (dobTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      FormEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      FormEditText firstNameEditText = rootView.findViewById(id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      FormEditText lastNameEditText = rootView.findViewById(id);
      if (lastNameEditText == null) {
        break missingId;
      }

      // This cast needs no id and runs in the middle of the lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException here, before any of the lookups that follow are
      // tried.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      id = R.id.passwordEditText;
      FormEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      FormPasswordTextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneTextInputEditText;
      TextInputEditText phoneTextInputEditText = rootView.findViewById(id);
      if (phoneTextInputEditText == null) {
        break missingId;
      }

      id = R.id.phoneTextInputLayout;
      TextInputLayout phoneTextInputLayout = rootView.findViewById(id);
      if (phoneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sign_up_form;
      FormLinearLayout signUpForm = rootView.findViewById(id);
      if (signUpForm == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsText;
      TextView termsAndConditionsText = rootView.findViewById(id);
      if (termsAndConditionsText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tooltip;
      PasswordTooltipView tooltip = rootView.findViewById(id);
      if (tooltip == null) {
        break missingId;
      }

      // linearLayout2 reuses the root already cast above, and the root field gets a second cast of
      // the same view.
      return new Te2UserFragmentRefSignUpBinding((ConstraintLayout) rootView,
          basicHeaderFieldTextView, dealsAndCouponsCheckbox, dobTextInputEditText,
          dobTextInputLayout, emailEditText, firstNameEditText, lastNameEditText, linearLayout2,
          passwordEditText, passwordTextInputLayout, phoneTextInputEditText, phoneTextInputLayout,
          scrollView, signUpForm, submitButton, termsAndConditionsText, toolbar, tooltip);
    }
    // Example: if every view through toolbar is found but tooltip is absent, id equals
    // R.id.tooltip, and the NullPointerException message ends with a name of the form
    // package:id/tooltip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
