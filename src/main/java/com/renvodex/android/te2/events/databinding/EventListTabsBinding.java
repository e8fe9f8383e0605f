/*
 * Wraps the event_list_tabs layout in a typed binding. inflate builds the tree from a
 * ConstraintLayout root and calls bind, which requires four children by id, among them an
 * EventsTabLayout. The root is exposed twice, as getRoot and as eventsTodayTrendingLayout, and the
 * first missing id aborts with a NullPointerException.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;
import com.renvodex.android.te2.events.view.EventsTabLayout;

public final class EventListTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton eventsCalendarButton;

  @NonNull
  public final ConstraintLayout eventsTodayTrendingLayout;

  @NonNull
  public final EventsTabLayout eventsTodayTrendingTabLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View tabDivider;

  private EventListTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton eventsCalendarButton,
      @NonNull ConstraintLayout eventsTodayTrendingLayout,
      @NonNull EventsTabLayout eventsTodayTrendingTabLayout, @NonNull Guideline guideline,
      @NonNull View tabDivider) {
    this.rootView = rootView;
    this.eventsCalendarButton = eventsCalendarButton;
    this.eventsTodayTrendingLayout = eventsTodayTrendingLayout;
    this.eventsTodayTrendingTabLayout = eventsTodayTrendingTabLayout;
    this.guideline = guideline;
    this.tabDivider = tabDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment here, so the caller adds getRoot to its own container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. When attachToParent is true it must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.event_list_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListTabsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.events_calendar_button;
      ImageButton eventsCalendarButton = rootView.findViewById(id);
      if (eventsCalendarButton == null) {
        break missingId;
      }

      // The root is cast rather than searched, so this field never triggers the missing-id path. A
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout eventsTodayTrendingLayout = (ConstraintLayout) rootView;

      id = R.id.events_today_trending_tab_layout;
      // findViewById casts to EventsTabLayout, so a different widget class under this id throws
      // ClassCastException.
      EventsTabLayout eventsTodayTrendingTabLayout = rootView.findViewById(id);
      if (eventsTodayTrendingTabLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tab_divider;
      View tabDivider = rootView.findViewById(id);
      if (tabDivider == null) {
        break missingId;
      }

      return new EventListTabsBinding((ConstraintLayout) rootView, eventsCalendarButton,
          eventsTodayTrendingLayout, eventsTodayTrendingTabLayout, guideline, tabDivider);
    }
    // Example: if only tab_divider is absent, every earlier lookup passes and id ends up holding
    // its id. getResourceName then turns that into package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
