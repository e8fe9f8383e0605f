/*
 * View binding for the loading view layout, which exposes no child views; it only wraps the
 * LinearLayout root.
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

public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoadingViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the detached root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    // Checked by hand because the non-null annotation is not enforced at run time; with no child
    // IDs to look up, the only other failure is the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LoadingViewBinding((LinearLayout) rootView);
  }
}
