/*
 * Binds a layout whose root is itself the FrameLayout exposed as container, so the binding holds
 * the same view twice: once as the private root and once as the public field. There is no ID
 * lookup; bind only checks for null and casts.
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

public final class IncompleteAccountActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private IncompleteAccountActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncompleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncompleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incomplete_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncompleteAccountActivityBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime; without this check, casting null would
    // pass null into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as rootView; a root that is not a FrameLayout throws ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new IncompleteAccountActivityBinding((FrameLayout) rootView, container);
  }
}
