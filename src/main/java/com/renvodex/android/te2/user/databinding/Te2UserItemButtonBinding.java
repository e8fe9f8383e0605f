/*
 * Inflates or wraps a layout whose root view is itself a CustomButton, exposed as itemButton. Both
 * inflate overloads end in bind, which casts the root instead of searching for children, so
 * rootView and itemButton always hold the same object.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomButton;

public final class Te2UserItemButtonBinding implements ViewBinding {
  @NonNull
  private final CustomButton rootView;

  @NonNull
  public final CustomButton itemButton;

  private Te2UserItemButtonBinding(@NonNull CustomButton rootView,
      @NonNull CustomButton itemButton) {
    this.rootView = rootView;
    this.itemButton = itemButton;
  }

  @Override
  @NonNull
  public CustomButton getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. Attaching happens below only on request, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.te2_user_item_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserItemButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomButton fails here with a ClassCastException.
    CustomButton itemButton = (CustomButton) rootView;

    return new Te2UserItemButtonBinding((CustomButton) rootView, itemButton);
  }
}
