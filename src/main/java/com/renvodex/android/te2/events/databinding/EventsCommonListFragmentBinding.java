/*
 * Wraps the events_common_list_fragment layout in a typed binding. inflate builds a
 * ConstraintLayout tree, and bind requires both a RecyclerView and a TextView child by id,
 * throwing a NullPointerException that names the first one absent.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsCommonListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView eventsListRecyclerview;

  @NonNull
  public final TextView recyclerviewEmptyView;

  private EventsCommonListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView eventsListRecyclerview, @NonNull TextView recyclerviewEmptyView) {
    this.rootView = rootView;
    this.eventsListRecyclerview = eventsListRecyclerview;
    this.recyclerviewEmptyView = recyclerviewEmptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCommonListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params for the root are created from a container, and the caller
    // attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCommonListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false and done below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.events_common_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCommonListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.events_list_recyclerview;
      // The declared type drives the cast inside findViewById. An element with this id of another
      // class therefore throws ClassCastException instead of the missing-view error.
      RecyclerView eventsListRecyclerview = rootView.findViewById(id);
      if (eventsListRecyclerview == null) {
        break missingId;
      }

      id = R.id.recyclerview_empty_view;
      TextView recyclerviewEmptyView = rootView.findViewById(id);
      if (recyclerviewEmptyView == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new EventsCommonListFragmentBinding((ConstraintLayout) rootView, eventsListRecyclerview,
          recyclerviewEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
