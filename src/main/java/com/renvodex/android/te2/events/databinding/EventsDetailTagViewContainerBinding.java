/*
 * Wraps the events_detail_tag_view_container layout, whose root is a CustomTagView2 with no bound
 * children. An instance therefore exposes only that root, through getRoot.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;
import com.renvodex.te2.core.CustomTagView2;

public final class EventsDetailTagViewContainerBinding implements ViewBinding {
  @NonNull
  private final CustomTagView2 rootView;

  private EventsDetailTagViewContainerBinding(@NonNull CustomTagView2 rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomTagView2 getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailTagViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailTagViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to addView, which runs only when attachToParent is true. That call
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.events_detail_tag_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailTagViewContainerBinding bind(@NonNull View rootView) {
    // Explicit null check with the message rootView. The cast below throws a ClassCastException if
    // the view is not a CustomTagView2.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EventsDetailTagViewContainerBinding((CustomTagView2) rootView);
  }
}
