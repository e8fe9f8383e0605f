/*
 * Binds the fragment_sign_in_2 layout: a LinearLayout root with a toolbar, a title, a form
 * container holding email and password input layouts and edit texts, a sign-in button, and text
 * views for forgotten password and sign-up. inflate creates the tree and hands it to bind, which
 * resolves eleven children by ID. bind either returns a holder with every reference set or throws
 * a NullPointerException naming the first missing ID. The email and password views are typed as
 * the core form classes and PasswordTextInputLayout, so the layout must declare those classes or
 * subclasses, or the typed assignments throw ClassCastException.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.PasswordTextInputLayout;
import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormLinearLayout;
import com.renvodex.te2.core.form.FormTextInputLayout;

public final class FragmentSignIn2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than Button, so callers get only TextView methods and the layout may
   * use any TextView subclass here.
   */
  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final FormEditText signInEmailEditText;

  @NonNull
  public final FormTextInputLayout signInEmailTextInputLayout;

  @NonNull
  public final FormLinearLayout signInFormView;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final FormEditText signInPasswordEditText;

  @NonNull
  public final PasswordTextInputLayout signInPasswordTextInputLayout;

  @NonNull
  public final TextView signInTitle;

  /**
   * Typed as TextView, while signInButton is a Button. Placing a widget under this ID that is not
   * a TextView makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView signUpButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSignIn2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView forgotPasswordButton, @NonNull Button signInButton,
      @NonNull FormEditText signInEmailEditText,
      @NonNull FormTextInputLayout signInEmailTextInputLayout,
      @NonNull FormLinearLayout signInFormView, @NonNull LinearLayout signInLayout,
      @NonNull FormEditText signInPasswordEditText,
      @NonNull PasswordTextInputLayout signInPasswordTextInputLayout,
      @NonNull TextView signInTitle, @NonNull TextView signUpButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.signInButton = signInButton;
    this.signInEmailEditText = signInEmailEditText;
    this.signInEmailTextInputLayout = signInEmailTextInputLayout;
    this.signInFormView = signInFormView;
    this.signInLayout = signInLayout;
    this.signInPasswordEditText = signInPasswordEditText;
    this.signInPasswordTextInputLayout = signInPasswordTextInputLayout;
    this.signInTitle = signInTitle;
    this.signUpButton = signUpButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignIn2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignIn2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching by addView afterwards keeps bind working on
    // the root itself, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_sign_in_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignIn2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error message. Checks run forgot-password, sign-in button, email
    // edit text, email layout, form view, sign-in layout, password edit text, password layout,
    // title, sign-up, then toolbar, and the first null is the one reported.
    missingId: {
      id = R.id.forgotPasswordButton;
      TextView forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      // The sign_in_button and sign_up_button IDs also appear in the pre-sign-in binding. Each
      // bind searches only the view passed to it, so the shared names do not collide.
      id = R.id.sign_in_button;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_email_edit_text;
      FormEditText signInEmailEditText = rootView.findViewById(id);
      if (signInEmailEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_email_text_input_layout;
      FormTextInputLayout signInEmailTextInputLayout = rootView.findViewById(id);
      if (signInEmailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_form_view;
      FormLinearLayout signInFormView = rootView.findViewById(id);
      if (signInFormView == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = rootView.findViewById(id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_password_edit_text;
      FormEditText signInPasswordEditText = rootView.findViewById(id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_password_text_input_layout;
      // The email wrapper is a FormTextInputLayout, but this one must be a
      // PasswordTextInputLayout. A widget of another class under this ID throws ClassCastException
      // here instead of reaching the missing-ID path.
      PasswordTextInputLayout signInPasswordTextInputLayout = rootView.findViewById(id);
      if (signInPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_title;
      TextView signInTitle = rootView.findViewById(id);
      if (signInTitle == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      TextView signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A layout with another root class throws
      // ClassCastException here, after all eleven lookups have succeeded.
      return new FragmentSignIn2Binding((LinearLayout) rootView, forgotPasswordButton, signInButton,
          signInEmailEditText, signInEmailTextInputLayout, signInFormView, signInLayout,
          signInPasswordEditText, signInPasswordTextInputLayout, signInTitle, signUpButton, toolbar);
    }
    // Example: if only the password edit text is missing, id holds R.id.sign_in_password_edit_text
    // here and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
