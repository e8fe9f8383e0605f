/*
 * Inflates or wraps the verification-code entry layout, a FrameLayout root holding a
 * TextInputEditText and a TextInputLayout. inflate creates the tree and passes its root to bind.
 * bind searches the whole tree for the edit text and then the input layout. The first one it
 * cannot find ends the search, and its resource name is thrown in a NullPointerException. Callers
 * therefore receive either a binding with both fields set or an exception, never a partly filled
 * binding.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;

public final class Te2UserViewAccountVerificationCodeEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText accountVerificationCodeEditText;

  @NonNull
  public final TextInputLayout accountVerificationCodeTextInputLayout;

  private Te2UserViewAccountVerificationCodeEntryBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText accountVerificationCodeEditText,
      @NonNull TextInputLayout accountVerificationCodeTextInputLayout) {
    this.rootView = rootView;
    this.accountVerificationCodeEditText = accountVerificationCodeEditText;
    this.accountVerificationCodeTextInputLayout = accountVerificationCodeTextInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserViewAccountVerificationCodeEntryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserViewAccountVerificationCodeEntryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. The explicit addView below attaches it only when attachToParent is true, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.te2_user_view_account_verification_code_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserViewAccountVerificationCodeEntryBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      // The edit text is looked up before its input layout. If both are missing, only
      // accountVerificationCodeEditText appears in the error.
      id = R.id.accountVerificationCodeEditText;
      TextInputEditText accountVerificationCodeEditText = rootView.findViewById(id);
      if (accountVerificationCodeEditText == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, so the input layout does not have
      // to be a direct child of the root.
      id = R.id.accountVerificationCodeTextInputLayout;
      TextInputLayout accountVerificationCodeTextInputLayout = rootView.findViewById(id);
      if (accountVerificationCodeTextInputLayout == null) {
        break missingId;
      }

      // The cast requires the root view of the entry layout to be a FrameLayout. Any other root
      // type throws a ClassCastException here.
      return new Te2UserViewAccountVerificationCodeEntryBinding((FrameLayout) rootView, accountVerificationCodeEditText, accountVerificationCodeTextInputLayout);
    }
    // getResourceName converts the id left in id into its resource name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
