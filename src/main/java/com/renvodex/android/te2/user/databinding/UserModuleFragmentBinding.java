/*
 * Inflates or wraps the user module fragment layout, whose root view is itself a FrameLayout,
 * exposed as loadingContainer. Both inflate overloads end in bind, which casts the root instead of
 * searching children, so rootView and loadingContainer are the same object.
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

public final class UserModuleFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

  private UserModuleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserModuleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserModuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params taken from parent.
    // The optional addView that follows requires a non-null parent.
    View root = inflater.inflate(R.layout.user_module_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserModuleFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with a ClassCastException.
    FrameLayout loadingContainer = (FrameLayout) rootView;

    return new UserModuleFragmentBinding((FrameLayout) rootView, loadingContainer);
  }
}
