/*
 * Gives typed handles to the fragment_info_module layout: a FrameLayout root with a FrameLayout
 * info container and a LinearLayout progress container. inflate leads to bind, which resolves both
 * children by id and throws, naming the first missing id, when either is absent.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class FragmentInfoModuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final LinearLayout progressContainer;

  private FragmentInfoModuleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout infoContainer, @NonNull LinearLayout progressContainer) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so it can supply layout params; adding happens below, and it needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_info_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoModuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go info container first, then progress container; id tracks the current one so a
    // break can report it.
    missingId: {
      id = R.id.info_container;
      FrameLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new FragmentInfoModuleBinding((FrameLayout) rootView, infoContainer, progressContainer);
    }
    // getResourceName converts the failing numeric id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
