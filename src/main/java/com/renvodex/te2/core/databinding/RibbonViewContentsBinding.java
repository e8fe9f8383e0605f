/*
 * View binding for the ribbon contents layout, whose root LinearLayout is also exposed as
 * linearLayout. No child lookup is done, so binding cannot fail on a missing ID.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

public final class RibbonViewContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  private RibbonViewContentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RibbonViewContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RibbonViewContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent supplies layout params, then added only if attachToParent
    // is true, when parent must be non-null.
    View root = inflater.inflate(R.layout.ribbon_view_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RibbonViewContentsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root, so linearLayout and getRoot are interchangeable; a root that is not
    // a LinearLayout throws ClassCastException here.
    LinearLayout linearLayout = (LinearLayout) rootView;

    return new RibbonViewContentsBinding((LinearLayout) rootView, linearLayout);
  }
}
