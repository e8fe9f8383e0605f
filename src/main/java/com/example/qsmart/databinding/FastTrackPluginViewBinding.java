/*
 * Binds the fast_track_plugin_view layout, the top of the binding tree in these files. Its root is
 * a FastTrackPluginView, and its banner, list and header children are each bound through their own
 * binding classes; the list binding in turn nests the empty, error and shop bindings. bind works
 * top-down in a fixed order: banner, list, header, loading view, then container. A single call
 * therefore checks the whole tree and throws for the first missing view it meets.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

import io.te2.qsmart.FastTrackPluginView;

/**
 * The layout's top element must be a FastTrackPluginView for the casts in bind to succeed.
 */
public final class FastTrackPluginViewBinding implements ViewBinding {
  @NonNull
  private final FastTrackPluginView rootView;

  @NonNull
  public final FastTrackBannerViewBinding fastTrackBannerView;

  @NonNull
  public final FastTrackListViewBinding fastTrackListView;

  @NonNull
  public final FastTrackHeaderWithLinkBinding headerFastTrack;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * The same object as rootView; bind casts the root a second time and passes it under this name,
   * with no separate lookup.
   */
  @NonNull
  public final FastTrackPluginView ticketPluginView;

  @NonNull
  public final ConstraintLayout ticketsViewsContainer;

  private FastTrackPluginViewBinding(@NonNull FastTrackPluginView rootView,
      @NonNull FastTrackBannerViewBinding fastTrackBannerView,
      @NonNull FastTrackListViewBinding fastTrackListView,
      @NonNull FastTrackHeaderWithLinkBinding headerFastTrack, @NonNull FrameLayout loadingView,
      @NonNull FastTrackPluginView ticketPluginView,
      @NonNull ConstraintLayout ticketsViewsContainer) {
    this.rootView = rootView;
    this.fastTrackBannerView = fastTrackBannerView;
    this.fastTrackListView = fastTrackListView;
    this.headerFastTrack = headerFastTrack;
    this.loadingView = loadingView;
    this.ticketPluginView = ticketPluginView;
    this.ticketsViewsContainer = ticketsViewsContainer;
  }

  @Override
  @NonNull
  public FastTrackPluginView getRoot() {
    return rootView;
  }

  @NonNull
  public static FastTrackPluginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastTrackPluginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fast_track_plugin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastTrackPluginViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fast_track_banner_view;
      View fastTrackBannerView = rootView.findViewById(id);
      if (fastTrackBannerView == null) {
        break missingId;
      }
      // Binding the banner here checks all five of its children before fast_track_list_view is
      // looked up.
      FastTrackBannerViewBinding binding_fastTrackBannerView = FastTrackBannerViewBinding.bind(fastTrackBannerView);

      id = R.id.fast_track_list_view;
      View fastTrackListView = rootView.findViewById(id);
      if (fastTrackListView == null) {
        break missingId;
      }
      // This one call binds the list layout and, through it, its three nested sub-layouts.
      FastTrackListViewBinding binding_fastTrackListView = FastTrackListViewBinding.bind(fastTrackListView);

      id = R.id.header_fast_track;
      View headerFastTrack = rootView.findViewById(id);
      if (headerFastTrack == null) {
        break missingId;
      }
      FastTrackHeaderWithLinkBinding binding_headerFastTrack = FastTrackHeaderWithLinkBinding.bind(headerFastTrack);

      id = R.id.loadingView;
      FrameLayout loadingView = (FrameLayout) rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // Needs no findViewById because the root itself fills this field; a root of another type
      // fails here with ClassCastException before tickets_views_container is checked.
      FastTrackPluginView ticketPluginView = (FastTrackPluginView) rootView;

      id = R.id.tickets_views_container;
      ConstraintLayout ticketsViewsContainer = (ConstraintLayout) rootView.findViewById(id);
      if (ticketsViewsContainer == null) {
        break missingId;
      }

      return new FastTrackPluginViewBinding((FastTrackPluginView) rootView,
          binding_fastTrackBannerView, binding_fastTrackListView, binding_headerFastTrack,
          loadingView, ticketPluginView, ticketsViewsContainer);
    }
    // Reached only for IDs looked up directly in this method, such as loadingView; failures in the
    // nested binds throw from within those calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
