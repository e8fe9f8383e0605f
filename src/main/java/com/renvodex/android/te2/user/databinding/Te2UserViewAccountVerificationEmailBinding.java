/*
 * Inflates or wraps the verification email layout, a FrameLayout root that must contain one
 * CustomTextView, accountVerificationEmailTextView. Both inflate overloads hand the root to bind.
 * bind either returns a binding holding that view or throws a NullPointerException naming its id.
 * With a single required child, the error always names accountVerificationEmailTextView when the
 * lookup fails.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class Te2UserViewAccountVerificationEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView accountVerificationEmailTextView;

  private Te2UserViewAccountVerificationEmailBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView accountVerificationEmailTextView) {
    this.rootView = rootView;
    this.accountVerificationEmailTextView = accountVerificationEmailTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserViewAccountVerificationEmailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserViewAccountVerificationEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses parent to build layout params. Attaching
    // happens through the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.te2_user_view_account_verification_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserViewAccountVerificationEmailBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.accountVerificationEmailTextView;
      // findViewById checks rootView and everything beneath it for the id.
      CustomTextView accountVerificationEmailTextView = rootView.findViewById(id);
      if (accountVerificationEmailTextView == null) {
        break missingId;
      }

      // The cast assumes the root of the tree is a FrameLayout. Any other root type fails with a
      // ClassCastException.
      return new Te2UserViewAccountVerificationEmailBinding((FrameLayout) rootView, accountVerificationEmailTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
