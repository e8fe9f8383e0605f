/*
 * Gives typed handles to the views of the fragment_info_detail layout: a CoordinatorLayout root
 * with an app bar, a collapsing toolbar, a header ImageView, a LinearLayout loading container and
 * a toolbar. inflate hands the new tree to bind, which checks the children one at a time and
 * throws on the first one it cannot find. The root itself is exposed twice, as getRoot and as
 * infoDetailCoordinatorLayout.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvodex.android.te2.infos.R;

public final class FragmentInfoDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout infoDetailAppBarLayout;

  @NonNull
  public final CollapsingToolbarLayout infoDetailCollapsingToolbar;

  @NonNull
  public final CoordinatorLayout infoDetailCoordinatorLayout;

  @NonNull
  public final ImageView infoDetailHeaderImageView;

  @NonNull
  public final LinearLayout infoDetailLoadingContainer;

  @NonNull
  public final Toolbar infoDetailToolbar;

  private FragmentInfoDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout infoDetailAppBarLayout,
      @NonNull CollapsingToolbarLayout infoDetailCollapsingToolbar,
      @NonNull CoordinatorLayout infoDetailCoordinatorLayout,
      @NonNull ImageView infoDetailHeaderImageView, @NonNull LinearLayout infoDetailLoadingContainer,
      @NonNull Toolbar infoDetailToolbar) {
    this.rootView = rootView;
    this.infoDetailAppBarLayout = infoDetailAppBarLayout;
    this.infoDetailCollapsingToolbar = infoDetailCollapsingToolbar;
    this.infoDetailCoordinatorLayout = infoDetailCoordinatorLayout;
    this.infoDetailHeaderImageView = infoDetailHeaderImageView;
    this.infoDetailLoadingContainer = infoDetailLoadingContainer;
    this.infoDetailToolbar = infoDetailToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the add is done by the next step only when asked for; with
    // attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before every lookup, so leaving this block through a break keeps the id of the
    // view that was missing.
    missingId: {
      id = R.id.info_detail_app_bar_layout;
      AppBarLayout infoDetailAppBarLayout = rootView.findViewById(id);
      if (infoDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.info_detail_collapsing_toolbar;
      CollapsingToolbarLayout infoDetailCollapsingToolbar = rootView.findViewById(id);
      if (infoDetailCollapsingToolbar == null) {
        break missingId;
      }

      // No lookup and no id change happen here, since the root view is this CoordinatorLayout; a
      // root of another type throws ClassCastException at this cast.
      CoordinatorLayout infoDetailCoordinatorLayout = (CoordinatorLayout) rootView;

      // Lookups go in this order: app bar, collapsing toolbar, header image, loading container,
      // toolbar. If two are missing, only the earlier one is reported.
      id = R.id.info_detail_header_image_view;
      ImageView infoDetailHeaderImageView = rootView.findViewById(id);
      if (infoDetailHeaderImageView == null) {
        break missingId;
      }

      id = R.id.info_detail_loading_container;
      LinearLayout infoDetailLoadingContainer = rootView.findViewById(id);
      if (infoDetailLoadingContainer == null) {
        break missingId;
      }

      id = R.id.info_detail_toolbar;
      Toolbar infoDetailToolbar = rootView.findViewById(id);
      if (infoDetailToolbar == null) {
        break missingId;
      }

      return new FragmentInfoDetailBinding((CoordinatorLayout) rootView, infoDetailAppBarLayout,
          infoDetailCollapsingToolbar, infoDetailCoordinatorLayout, infoDetailHeaderImageView,
          infoDetailLoadingContainer, infoDetailToolbar);
    }
    // getResourceName maps the remembered id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
