/*
 * Binds a selection section: a RecyclerView and a ViewStub for an optional title, under a
 * LinearLayout root. Both inflate overloads funnel into bind. bind looks up the two views by ID in
 * order, throws naming the first one absent, and otherwise builds one instance.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserAccountOverviewPluginSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * When inflated, a ViewStub replaces itself in its parent, so afterwards this field refers to a
   * stub that is no longer in the tree; the inflated view is the one returned by the stub's
   * inflate call.
   */
  @NonNull
  public final ViewStub titleViewStub;

  private Te2UserAccountOverviewPluginSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ViewStub titleViewStub) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleViewStub = titleViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserAccountOverviewPluginSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserAccountOverviewPluginSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is what gets bound; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.te2_user_account_overview_plugin_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserAccountOverviewPluginSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The recycler view is looked up first, so when both views are absent the message names
      // recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_view_stub;
      ViewStub titleViewStub = rootView.findViewById(id);
      if (titleViewStub == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; other root types throw ClassCastException.
      return new Te2UserAccountOverviewPluginSelectionBinding((LinearLayout) rootView, recyclerView,
          titleViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
