/*
 * Binds the search layout under a ConstraintLayout root, exposing a category header, a nested
 * divider binding, an empty-state text, two RecyclerViews, a ConstraintLayout Group, and the root
 * again as rootCl. Inflation leads to bind, which finds each view by ID in a fixed order and wraps
 * the divider view in DividerBinding. bind throws naming the first ID that is absent.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView browseCategoryTv;

  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final TextView emptyViewTv;

  @NonNull
  public final RecyclerView eventsSearchCategoryRv;

  @NonNull
  public final RecyclerView eventsSearchRv;

  /**
   * A ConstraintLayout Group applies visibility changes to the widgets it references, which are
   * not its children, so those widgets are still found by their own IDs.
   */
  @NonNull
  public final Group groupCategoryContent;

  /**
   * Same object as rootView; it is set from the root in bind rather than found by ID, so it can
   * never be the missing view.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView browseCategoryTv, @NonNull DividerBinding divider,
      @NonNull TextView emptyViewTv, @NonNull RecyclerView eventsSearchCategoryRv,
      @NonNull RecyclerView eventsSearchRv, @NonNull Group groupCategoryContent,
      @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.browseCategoryTv = browseCategoryTv;
    this.divider = divider;
    this.emptyViewTv = emptyViewTv;
    this.eventsSearchCategoryRv = eventsSearchCategoryRv;
    this.eventsSearchRv = eventsSearchRv;
    this.groupCategoryContent = groupCategoryContent;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.browse_category_tv;
      TextView browseCategoryTv = rootView.findViewById(id);
      if (browseCategoryTv == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View and passed to DividerBinding.bind below, which supplies the
      // typed wrapper stored in the divider field.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.empty_view_tv;
      TextView emptyViewTv = rootView.findViewById(id);
      if (emptyViewTv == null) {
        break missingId;
      }

      id = R.id.events_search_category_rv;
      RecyclerView eventsSearchCategoryRv = rootView.findViewById(id);
      if (eventsSearchCategoryRv == null) {
        break missingId;
      }

      id = R.id.events_search_rv;
      RecyclerView eventsSearchRv = rootView.findViewById(id);
      if (eventsSearchRv == null) {
        break missingId;
      }

      id = R.id.group_category_content;
      Group groupCategoryContent = rootView.findViewById(id);
      if (groupCategoryContent == null) {
        break missingId;
      }

      // The root fills this field directly; if the root is not a ConstraintLayout, this cast
      // throws ClassCastException before the constructor is reached.
      ConstraintLayout rootCl = (ConstraintLayout) rootView;

      return new FragmentSearchBinding((ConstraintLayout) rootView, browseCategoryTv,
          binding_divider, emptyViewTv, eventsSearchCategoryRv, eventsSearchRv,
          groupCategoryContent, rootCl);
    }
    // After a break, id still names the failed lookup. For example, with events_search_rv absent,
    // the results of the four earlier lookups are discarded and the message names
    // events_search_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
