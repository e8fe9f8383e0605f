/*
 * Binds the loading_indicator layout, whose root LinearLayout is also exposed as loadingContainer.
 * bind does no child lookups, so it cannot fail on a missing ID.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class LoadingIndicatorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout loadingContainer;

  private LoadingIndicatorBinding(LinearLayout rootView, LinearLayout loadingContainer) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoadingIndicatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoadingIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoadingIndicatorBinding bind(View rootView) {
    // Casting null succeeds silently. Without this check, a null root would produce a binding with
    // both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView, so both getters and the field refer to one view.
    LinearLayout loadingContainer = (LinearLayout) rootView;

    return new LoadingIndicatorBinding((LinearLayout) rootView, loadingContainer);
  }
}
