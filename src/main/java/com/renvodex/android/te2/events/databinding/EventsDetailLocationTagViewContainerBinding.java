/*
 * Wraps the events_detail_location_tag_view_container layout, whose root is itself a
 * CustomTagView2. No child views are bound, so an instance holds only that root. It comes from
 * inflate, which delegates to bind, or from bind directly.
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

public final class EventsDetailLocationTagViewContainerBinding implements ViewBinding {
  @NonNull
  private final CustomTagView2 rootView;

  private EventsDetailLocationTagViewContainerBinding(@NonNull CustomTagView2 rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomTagView2 getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailLocationTagViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailLocationTagViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the optional parent only contributes layout parameters.
    // addView then attaches on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.events_detail_location_tag_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailLocationTagViewContainerBinding bind(@NonNull View rootView) {
    // A null view is rejected explicitly with the message rootView. A non-null view that is not a
    // CustomTagView2 fails on the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EventsDetailLocationTagViewContainerBinding((CustomTagView2) rootView);
  }
}
