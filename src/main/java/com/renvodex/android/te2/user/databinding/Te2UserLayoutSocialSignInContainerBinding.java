/*
 * Inflates or wraps the social sign-in container layout, a LinearLayout root that holds a divider
 * label TextView and a FrameLayout named facebookLoginContainer. Both inflate overloads hand the
 * new root to bind. bind checks the label first and the container second, and throws a
 * NullPointerException naming the first id it cannot find. A successful binding therefore
 * guarantees that both fields are non-null.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserLayoutSocialSignInContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dividerLabelTextView;

  @NonNull
  public final FrameLayout facebookLoginContainer;

  private Te2UserLayoutSocialSignInContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dividerLabelTextView, @NonNull FrameLayout facebookLoginContainer) {
    this.rootView = rootView;
    this.dividerLabelTextView = dividerLabelTextView;
    this.facebookLoginContainer = facebookLoginContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserLayoutSocialSignInContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserLayoutSocialSignInContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the root take its layout params from
    // parent. Attaching is done only by the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.te2_user_layout_social_sign_in_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserLayoutSocialSignInContainerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      // Lookup order decides which id the error names. If both views are absent, only
      // divider_label_text_view is reported, because the block exits before the container is
      // searched.
      id = R.id.divider_label_text_view;
      TextView dividerLabelTextView = rootView.findViewById(id);
      if (dividerLabelTextView == null) {
        break missingId;
      }

      id = R.id.facebook_login_container;
      FrameLayout facebookLoginContainer = rootView.findViewById(id);
      if (facebookLoginContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new Te2UserLayoutSocialSignInContainerBinding((LinearLayout) rootView, dividerLabelTextView, facebookLoginContainer);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message
    // identifies the view in a readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
