/*
 * Gives typed handles to the views of the activity_logger layout: a RelativeLayout root that holds
 * an app bar, a toolbar, a CoordinatorLayout and a FrameLayout container. Both inflate overloads
 * end in bind. bind resolves each child by id in declaration order and returns a binding only when
 * every one is present.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.renvodex.android.te2.infos.R;

public final class ActivityLoggerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout navigationCoordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLoggerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout navigationCoordinatorLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.navigationCoordinatorLayout = navigationCoordinatorLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true it must be
    // non-null, since the add happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_logger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoggerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup jumps past the constructor call, with id still holding the id that
    // failed, so the exception below can report it.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigation_coordinator_layout;
      CoordinatorLayout navigationCoordinatorLayout = rootView.findViewById(id);
      if (navigationCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivityLoggerBinding((RelativeLayout) rootView, appBarLayout, container,
          navigationCoordinatorLayout, toolbar);
    }
    // For example, a layout without the toolbar ends here with id equal to R.id.toolbar, and the
    // message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
