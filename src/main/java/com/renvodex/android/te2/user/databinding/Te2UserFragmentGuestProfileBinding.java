/*
 * Holds typed references to the views of the guest profile layout, so callers reach them without
 * repeated lookups. A caller gets an instance from either inflate overload, which inflates the
 * layout and hands its root to bind, or by calling bind on a view already inflated from that
 * layout. bind looks up every required view under the root in a fixed order and stops at the first
 * one that is missing, throwing with that view's resource name. Only when every view is found does
 * it call the private constructor. The divider entry is wrapped in its own nested binding rather
 * than kept as a plain view.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class Te2UserFragmentGuestProfileBinding implements ViewBinding {
  /**
   * The layout root, private and exposed through getRoot; bind fills it by casting the supplied
   * view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout credentialLayout;

  /**
   * Nested binding built by ViewDividerBinding.bind from the view with id divider, so the
   * divider's children are reached through this field and not through a bare View.
   */
  @NonNull
  public final ViewDividerBinding divider;

  @NonNull
  public final ImageView dobHelp;

  @NonNull
  public final TextInputEditText dobTextInputEditText;

  @NonNull
  public final TextInputLayout dobTextInputLayout;

  @NonNull
  public final TextView editPasswordLink;

  @NonNull
  public final TextView emailFieldHeaderText;

  @NonNull
  public final TextView emailFieldText;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final CardView footerView;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final ImageView lastNameHelp;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final ImageView nameHelp;

  @NonNull
  public final TextView passwordFieldHeaderText;

  @NonNull
  public final TextView passwordFieldText;

  @NonNull
  public final TextInputEditText phoneTextInputEditText;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView signedInWithFBText;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each public field
   * of an instance refers to a real view; the fields are final and are never reassigned.
   */
  private Te2UserFragmentGuestProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout credentialLayout, @NonNull ViewDividerBinding divider,
      @NonNull ImageView dobHelp, @NonNull TextInputEditText dobTextInputEditText,
      @NonNull TextInputLayout dobTextInputLayout, @NonNull TextView editPasswordLink,
      @NonNull TextView emailFieldHeaderText, @NonNull TextView emailFieldText,
      @NonNull TextInputEditText firstNameEditText, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull CardView footerView, @NonNull TextInputEditText lastNameEditText,
      @NonNull ImageView lastNameHelp, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull ImageView nameHelp, @NonNull TextView passwordFieldHeaderText,
      @NonNull TextView passwordFieldText, @NonNull TextInputEditText phoneTextInputEditText,
      @NonNull TextInputLayout phoneTextInputLayout, @NonNull Button saveButton,
      @NonNull ScrollView scrollView, @NonNull CustomTextView signedInWithFBText) {
    this.rootView = rootView;
    this.credentialLayout = credentialLayout;
    this.divider = divider;
    this.dobHelp = dobHelp;
    this.dobTextInputEditText = dobTextInputEditText;
    this.dobTextInputLayout = dobTextInputLayout;
    this.editPasswordLink = editPasswordLink;
    this.emailFieldHeaderText = emailFieldHeaderText;
    this.emailFieldText = emailFieldText;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.footerView = footerView;
    this.lastNameEditText = lastNameEditText;
    this.lastNameHelp = lastNameHelp;
    this.lastNameInputLayout = lastNameInputLayout;
    this.nameHelp = nameHelp;
    this.passwordFieldHeaderText = passwordFieldHeaderText;
    this.passwordFieldText = passwordFieldText;
    this.phoneTextInputEditText = phoneTextInputEditText;
    this.phoneTextInputLayout = phoneTextInputLayout;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.signedInWithFBText = signedInWithFBText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not resolved against any container;
   * use the three-argument overload when the result will be placed inside a ViewGroup.
   */
  @NonNull
  public static Te2UserFragmentGuestProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserFragmentGuestProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, because with attachToRoot true LayoutInflater returns the parent
    // instead of the inflated view, and bind needs the layout's own root. A given parent still
    // supplies the layout params for that root.
    View root = inflater.inflate(R.layout.te2_user_fragment_guest_profile, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent:
    // parent.addView is called with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from a view inflated from the guest profile layout. findViewById searches
   * rootView and its descendants, so each id may sit at any depth. A view found with the wrong
   * class fails the implicit cast at its assignment with ClassCastException and never reaches the
   * missing-id path.
   */
  @NonNull
  public static Te2UserFragmentGuestProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails, the block exits with id still
    // set to that view's id, and that id is what the error message reports.
    int id;
    // Each null result breaks out of this labeled block to the error code below; the block itself
    // ends in a return, so the code after it runs only for a missing view.
    missingId: {
      id = R.id.credentialLayout;
      ConstraintLayout credentialLayout = rootView.findViewById(id);
      if (credentialLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so it is built even when a
      // later view turns out to be missing.
      ViewDividerBinding binding_divider = ViewDividerBinding.bind(divider);

      id = R.id.dob_help;
      ImageView dobHelp = rootView.findViewById(id);
      if (dobHelp == null) {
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

      id = R.id.editPasswordLink;
      TextView editPasswordLink = rootView.findViewById(id);
      if (editPasswordLink == null) {
        break missingId;
      }

      id = R.id.emailFieldHeaderText;
      TextView emailFieldHeaderText = rootView.findViewById(id);
      if (emailFieldHeaderText == null) {
        break missingId;
      }

      id = R.id.emailFieldText;
      TextView emailFieldText = rootView.findViewById(id);
      if (emailFieldText == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      TextInputEditText firstNameEditText = rootView.findViewById(id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameInputLayout;
      TextInputLayout firstNameInputLayout = rootView.findViewById(id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.footerView;
      CardView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      TextInputEditText lastNameEditText = rootView.findViewById(id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_help;
      ImageView lastNameHelp = rootView.findViewById(id);
      if (lastNameHelp == null) {
        break missingId;
      }

      id = R.id.lastNameInputLayout;
      TextInputLayout lastNameInputLayout = rootView.findViewById(id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.name_help;
      ImageView nameHelp = rootView.findViewById(id);
      if (nameHelp == null) {
        break missingId;
      }

      id = R.id.passwordFieldHeaderText;
      TextView passwordFieldHeaderText = rootView.findViewById(id);
      if (passwordFieldHeaderText == null) {
        break missingId;
      }

      id = R.id.passwordFieldText;
      TextView passwordFieldText = rootView.findViewById(id);
      if (passwordFieldText == null) {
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

      id = R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signedInWithFBText;
      CustomTextView signedInWithFBText = rootView.findViewById(id);
      if (signedInWithFBText == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, after all lookups succeed, so a
      // missing view is reported before a wrong root type would be.
      return new Te2UserFragmentGuestProfileBinding((RelativeLayout) rootView, credentialLayout,
          binding_divider, dobHelp, dobTextInputEditText, dobTextInputLayout, editPasswordLink,
          emailFieldHeaderText, emailFieldText, firstNameEditText, firstNameInputLayout, footerView,
          lastNameEditText, lastNameHelp, lastNameInputLayout, nameHelp, passwordFieldHeaderText,
          passwordFieldText, phoneTextInputEditText, phoneTextInputLayout, saveButton, scrollView,
          signedInWithFBText);
    }
    // getResourceName turns the numeric id into its full resource name. Example: if
    // credentialLayout is found but divider is not, id still equals R.id.divider, and the message
    // reads Missing required view with ID: followed by a name of the form package:id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
