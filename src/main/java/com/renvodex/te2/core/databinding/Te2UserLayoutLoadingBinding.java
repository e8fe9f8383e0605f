/*
 * View binding for a layout whose root is itself a ProgressBar, exposed both as the root and as
 * progressBar.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

public final class Te2UserLayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressBar;

  private Te2UserLayoutLoadingBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the root to parent after detached inflation, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.te2_user_layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserLayoutLoadingBinding bind(@NonNull View rootView) {
    // Checked explicitly because the annotation does not stop a null at run time; with no children
    // to find, the only other failure is the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a layout whose root is not a ProgressBar throws ClassCastException
    // here.
    ProgressBar progressBar = (ProgressBar) rootView;

    return new Te2UserLayoutLoadingBinding((ProgressBar) rootView, progressBar);
  }
}
