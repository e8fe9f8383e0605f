/*
 * Gives typed handles to the views of the activity_info_detail layout, whose root is a
 * CoordinatorLayout with an app bar, a toolbar with a CustomTextView title, and a FrameLayout
 * container. inflate builds the view tree and passes it to bind. bind looks up each required child
 * by id and either returns a binding that holds all of them or throws with the name of the first
 * id it could not find.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class ActivityInfoDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final Toolbar infoDetailToolbar;

  @NonNull
  public final CustomTextView infoDetailToolbarTitleTextView;

  private ActivityInfoDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout infoContainer,
      @NonNull Toolbar infoDetailToolbar,
      @NonNull CustomTextView infoDetailToolbarTitleTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.infoContainer = infoContainer;
    this.infoDetailToolbar = infoDetailToolbar;
    this.infoDetailToolbarTitleTextView = infoDetailToolbarTitleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while the add
    // happens in the next step. parent must be non-null when attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set just before each lookup, so breaking out of this labeled block leaves it holding
    // the first id that was not found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.info_container;
      FrameLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_detail_toolbar;
      Toolbar infoDetailToolbar = rootView.findViewById(id);
      if (infoDetailToolbar == null) {
        break missingId;
      }

      id = R.id.info_detail_toolbar_title_text_view;
      CustomTextView infoDetailToolbarTitleTextView = rootView.findViewById(id);
      if (infoDetailToolbarTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CoordinatorLayout.
      return new ActivityInfoDetailBinding((CoordinatorLayout) rootView, appBarLayout, infoContainer,
          infoDetailToolbar, infoDetailToolbarTitleTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
