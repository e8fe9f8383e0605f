/*
 * Wraps the account overview layout, whose root is a CoordinatorLayout, and exposes its nested
 * scroll view, inner LinearLayout and plugin RecyclerView as fields. Callers either inflate the
 * layout, optionally adding it to a parent, or bind an existing view tree. Both paths end in bind,
 * which looks up every required view and throws before building an instance if any one is absent.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserFragmentAccountOverviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView accountNestedScrollView;

  @NonNull
  public final LinearLayout accountOverviewRoot;

  @NonNull
  public final RecyclerView pluginRecyclerView;

  private Te2UserFragmentAccountOverviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView accountNestedScrollView, @NonNull LinearLayout accountOverviewRoot,
      @NonNull RecyclerView pluginRecyclerView) {
    this.rootView = rootView;
    this.accountNestedScrollView = accountNestedScrollView;
    this.accountOverviewRoot = accountOverviewRoot;
    this.pluginRecyclerView = pluginRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserFragmentAccountOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and any layout params that depend on a
    // parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserFragmentAccountOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and the view is added to the parent afterwards; when
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.te2_user_fragment_account_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserFragmentAccountOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The labeled block runs the lookups in order, and the first absent view breaks out with id
    // still holding that view's id, so only a complete set reaches the constructor.
    missingId: {
      id = R.id.account_nested_scroll_view;
      NestedScrollView accountNestedScrollView = rootView.findViewById(id);
      if (accountNestedScrollView == null) {
        break missingId;
      }

      id = R.id.accountOverviewRoot;
      LinearLayout accountOverviewRoot = rootView.findViewById(id);
      if (accountOverviewRoot == null) {
        break missingId;
      }

      id = R.id.plugin_recycler_view;
      RecyclerView pluginRecyclerView = rootView.findViewById(id);
      if (pluginRecyclerView == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a tree whose root is not a CoordinatorLayout
      // throws ClassCastException here.
      return new Te2UserFragmentAccountOverviewBinding(((CoordinatorLayout) rootView),
          accountNestedScrollView, accountOverviewRoot, pluginRecyclerView);
    }
    // The resource name is used instead of the raw integer, so the message names the missing view;
    // for example an absent plugin_recycler_view appears by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
