/*
 * Wraps the sign-in screen's view tree so callers reach each widget through a typed field instead
 * of repeated lookups. A caller either inflates the layout through one of the inflate overloads or
 * passes an existing tree to bind; both paths end in bind. bind finds every required view by ID,
 * throws at the first one absent, and otherwise builds one instance. The root must be a
 * LinearLayout, since bind casts it, and every field is final, so a binding stays tied to the tree
 * it was built from.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomButton;
import com.renvodex.te2.core.view.CustomTextView;

public final class FragmentSignInBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView accessibilityComplianceTextView;

  @NonNull
  public final CustomTextView disclaimerTextView;

  /**
   * A placeholder stub: once inflated, a ViewStubCompat replaces itself in its parent, so this
   * field then points at a detached stub rather than at the inflated content.
   */
  @NonNull
  public final ViewStubCompat enterAsGuestViewStub;

  @NonNull
  public final CustomTextView errorTextView;

  @NonNull
  public final CustomButton forgotPasswordButton;

  @NonNull
  public final CustomButton signInButton;

  @NonNull
  public final TextInputEditText signInEmailEditText;

  @NonNull
  public final TextInputEditText signInPasswordEditText;

  /**
   * The wrapper around the password field, held apart from signInPasswordEditText; each of the two
   * is found by its own ID.
   */
  @NonNull
  public final TextInputLayout signInPasswordTextInputLayout;

  @NonNull
  public final ScrollView signInScrollContainer;

  @NonNull
  public final Toolbar signInToolbar;

  @NonNull
  public final CustomButton signUpButton;

  @NonNull
  public final CustomTextView textViewHeader;

  @NonNull
  public final CustomTextView textViewSubtitle;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has returned
   * non-null.
   */
  private FragmentSignInBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView accessibilityComplianceTextView,
      @NonNull CustomTextView disclaimerTextView, @NonNull ViewStubCompat enterAsGuestViewStub,
      @NonNull CustomTextView errorTextView, @NonNull CustomButton forgotPasswordButton,
      @NonNull CustomButton signInButton, @NonNull TextInputEditText signInEmailEditText,
      @NonNull TextInputEditText signInPasswordEditText,
      @NonNull TextInputLayout signInPasswordTextInputLayout,
      @NonNull ScrollView signInScrollContainer, @NonNull Toolbar signInToolbar,
      @NonNull CustomButton signUpButton, @NonNull CustomTextView textViewHeader,
      @NonNull CustomTextView textViewSubtitle) {
    this.rootView = rootView;
    this.accessibilityComplianceTextView = accessibilityComplianceTextView;
    this.disclaimerTextView = disclaimerTextView;
    this.enterAsGuestViewStub = enterAsGuestViewStub;
    this.errorTextView = errorTextView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.signInButton = signInButton;
    this.signInEmailEditText = signInEmailEditText;
    this.signInPasswordEditText = signInPasswordEditText;
    this.signInPasswordTextInputLayout = signInPasswordTextInputLayout;
    this.signInScrollContainer = signInScrollContainer;
    this.signInToolbar = signInToolbar;
    this.signUpButton = signUpButton;
    this.textViewHeader = textViewHeader;
    this.textViewSubtitle = textViewSubtitle;
  }

  /**
   * Narrows ViewBinding's View return type to the LinearLayout that is the layout's root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent from which to build layout params for the
   * root, and nothing is attached.
   */
  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than
    // parent, which is what bind needs, while a non-null parent still supplies layout params;
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in a fixed order, from the accessibility compliance text down to the
   * subtitle; if both sign_in_button and sign_up_button are missing, only sign_in_button appears
   * in the exception, because the search stops at the first null.
   */
  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Setting id before each lookup means that after a break, id still holds the ID whose lookup
      // failed.
      id = R.id.accessibility_compliance_text_view;
      CustomTextView accessibilityComplianceTextView = rootView.findViewById(id);
      if (accessibilityComplianceTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_text_view;
      CustomTextView disclaimerTextView = rootView.findViewById(id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.enter_as_guest_view_stub;
      // If the view with this ID has a different type, the assignment throws ClassCastException
      // instead of reaching the null check.
      ViewStubCompat enterAsGuestViewStub = rootView.findViewById(id);
      if (enterAsGuestViewStub == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      CustomTextView errorTextView = rootView.findViewById(id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      CustomButton forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      CustomButton signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_email_edit_text;
      TextInputEditText signInEmailEditText = rootView.findViewById(id);
      if (signInEmailEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_password_edit_text;
      TextInputEditText signInPasswordEditText = rootView.findViewById(id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      id = R.id.sign_in_password_text_input_layout;
      TextInputLayout signInPasswordTextInputLayout = rootView.findViewById(id);
      if (signInPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signInScrollContainer;
      ScrollView signInScrollContainer = rootView.findViewById(id);
      if (signInScrollContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_toolbar;
      Toolbar signInToolbar = rootView.findViewById(id);
      if (signInToolbar == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      CustomButton signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      CustomTextView textViewHeader = rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      CustomTextView textViewSubtitle = rootView.findViewById(id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout here means a tree with a different root type fails with
      // ClassCastException even when every child was found.
      return new FragmentSignInBinding((LinearLayout) rootView, accessibilityComplianceTextView,
          disclaimerTextView, enterAsGuestViewStub, errorTextView, forgotPasswordButton,
          signInButton, signInEmailEditText, signInPasswordEditText, signInPasswordTextInputLayout,
          signInScrollContainer, signInToolbar, signUpButton, textViewHeader, textViewSubtitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name, such as package:id/sign_in_button, and throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
