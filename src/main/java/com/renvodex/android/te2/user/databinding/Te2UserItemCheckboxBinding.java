/*
 * Inflates or wraps a layout whose root view is itself a CustomCheckBox, exposed as
 * dealsAndCouponsCheckbox. Both inflate overloads end in bind, which casts the root instead of
 * looking up children, so rootView and dealsAndCouponsCheckbox are one and the same object.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomCheckBox;

public final class Te2UserItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final CustomCheckBox rootView;

  @NonNull
  public final CustomCheckBox dealsAndCouponsCheckbox;

  private Te2UserItemCheckboxBinding(@NonNull CustomCheckBox rootView,
      @NonNull CustomCheckBox dealsAndCouponsCheckbox) {
    this.rootView = rootView;
    this.dealsAndCouponsCheckbox = dealsAndCouponsCheckbox;
  }

  @Override
  @NonNull
  public CustomCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params taken from parent.
    // The optional addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.te2_user_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserItemCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomCheckBox fails this cast with a ClassCastException.
    CustomCheckBox dealsAndCouponsCheckbox = (CustomCheckBox) rootView;

    return new Te2UserItemCheckboxBinding((CustomCheckBox) rootView, dealsAndCouponsCheckbox);
  }
}
