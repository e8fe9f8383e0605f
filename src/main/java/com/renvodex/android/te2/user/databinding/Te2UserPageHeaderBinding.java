/*
 * Inflates or wraps the page header layout, a CardView root holding an edit-profile link TextView
 * and a greeting CustomTextView. The inflate overloads pass the new root to bind. bind looks up
 * the link first and the greeting second, and stops at the first view that is missing. That view's
 * resource name is then placed in a NullPointerException, so a binding is never returned with a
 * null field.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class Te2UserPageHeaderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView overviewEditProfileLink;

  @NonNull
  public final CustomTextView overviewGreetingText;

  private Te2UserPageHeaderBinding(@NonNull CardView rootView,
      @NonNull TextView overviewEditProfileLink, @NonNull CustomTextView overviewGreetingText) {
    this.rootView = rootView;
    this.overviewEditProfileLink = overviewEditProfileLink;
    this.overviewGreetingText = overviewGreetingText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserPageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserPageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is sized from parent's layout params without being added.
    // The addView that follows runs only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.te2_user_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserPageHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      // The link is checked first: if both views are missing, the error names
      // overviewEditProfileLink only.
      id = R.id.overviewEditProfileLink;
      TextView overviewEditProfileLink = rootView.findViewById(id);
      if (overviewEditProfileLink == null) {
        break missingId;
      }

      id = R.id.overviewGreetingText;
      CustomTextView overviewGreetingText = rootView.findViewById(id);
      if (overviewGreetingText == null) {
        break missingId;
      }

      // The root of the inflated header must be a CardView for this cast to succeed.
      return new Te2UserPageHeaderBinding((CardView) rootView, overviewEditProfileLink, overviewGreetingText);
    }
    // id still holds the id of the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
