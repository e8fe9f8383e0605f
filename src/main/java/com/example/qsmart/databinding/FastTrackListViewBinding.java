/*
 * Binds the fast_track_list_view layout, whose LinearLayout root holds two dividers, a
 * RecyclerView and three included sub-layouts. For each included sub-layout, bind first finds its
 * root view by ID and then hands it to that sub-layout's own binding class. The result therefore
 * nests FastTrackEmptyLayoutBinding, FastTrackErrorViewBinding and ShopFastTrackViewBinding
 * objects. A view missing at this level stops binding with a NullPointerException.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

/**
 * FastTrackPluginViewBinding builds this from its fast_track_list_view child, making it the middle
 * level of a three-level binding tree.
 */
public final class FastTrackListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDivider;

  /**
   * Holds a whole nested binding rather than a view; the included view itself is reached through
   * that binding's getRoot.
   */
  @NonNull
  public final FastTrackEmptyLayoutBinding fastTrackEmptyStateLayout;

  @NonNull
  public final FastTrackErrorViewBinding fastTrackErrorView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the one root.
   */
  @NonNull
  public final LinearLayout passesListView;

  @NonNull
  public final RecyclerView recyclerViewFastTrack;

  @NonNull
  public final ShopFastTrackViewBinding shopFastTrackView;

  @NonNull
  public final View topDivider;

  private FastTrackListViewBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomDivider, @NonNull FastTrackEmptyLayoutBinding fastTrackEmptyStateLayout,
      @NonNull FastTrackErrorViewBinding fastTrackErrorView,
      @NonNull LinearLayout passesListView, @NonNull RecyclerView recyclerViewFastTrack,
      @NonNull ShopFastTrackViewBinding shopFastTrackView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.fastTrackEmptyStateLayout = fastTrackEmptyStateLayout;
    this.fastTrackErrorView = fastTrackErrorView;
    this.passesListView = passesListView;
    this.recyclerViewFastTrack = recyclerViewFastTrack;
    this.shopFastTrackView = shopFastTrackView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastTrackListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastTrackListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fast_track_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, since it is cast both for passesListView and for the
   * constructor.
   */
  @NonNull
  public static FastTrackListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.fast_track_empty_state_layout;
      View fastTrackEmptyStateLayout = rootView.findViewById(id);
      if (fastTrackEmptyStateLayout == null) {
        break missingId;
      }
      // Runs before the next lookup, so a view missing inside the empty-state layout is reported
      // by FastTrackEmptyLayoutBinding.bind, before fast_track_error_view or any later ID is
      // checked here.
      FastTrackEmptyLayoutBinding binding_fastTrackEmptyStateLayout = FastTrackEmptyLayoutBinding.bind(fastTrackEmptyStateLayout);

      id = R.id.fast_track_error_view;
      View fastTrackErrorView = rootView.findViewById(id);
      if (fastTrackErrorView == null) {
        break missingId;
      }
      // The nested error layout is fully checked in the same way before recyclerView_fast_track is
      // looked up.
      FastTrackErrorViewBinding binding_fastTrackErrorView = FastTrackErrorViewBinding.bind(fastTrackErrorView);

      // The root layout itself serves as the passes list container
      LinearLayout passesListView = (LinearLayout) rootView;

      id = R.id.recyclerView_fast_track;
      RecyclerView recyclerViewFastTrack = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewFastTrack == null) {
        break missingId;
      }

      id = R.id.shop_fast_track_view;
      View shopFastTrackView = rootView.findViewById(id);
      if (shopFastTrackView == null) {
        break missingId;
      }
      // Bound as soon as its root is found, following the same pattern as the two nested layouts
      // above.
      ShopFastTrackViewBinding binding_shopFastTrackView = ShopFastTrackViewBinding.bind(shopFastTrackView);

      id = R.id.top_divider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The constructor gets the nested bindings, not the raw included views found above; those
      // views remain reachable through each binding's getRoot.
      return new FastTrackListViewBinding((LinearLayout) rootView, bottomDivider,
          binding_fastTrackEmptyStateLayout, binding_fastTrackErrorView, passesListView,
          recyclerViewFastTrack, binding_shopFastTrackView, topDivider);
    }
    // Only lookups made directly in this method reach here; failures inside
    // FastTrackEmptyLayoutBinding.bind or FastTrackErrorViewBinding.bind throw from those methods
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
