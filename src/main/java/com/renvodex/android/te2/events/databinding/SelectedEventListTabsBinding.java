/*
 * Binds the selected_event_list_tabs layout: the calendar image button, the tab text, a divider
 * and an underline view, all found under a ConstraintLayout root. inflate creates the tree
 * unattached, attaches it only on request, then calls bind. bind either returns a holder with all
 * four children plus the root, or throws naming the first missing ID. eventsTodayTrendingLayout is
 * the root itself, not a child.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class SelectedEventListTabsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageButton eventsCalendarButton;

  /**
   * Same object as rootView.
   */
  public final ConstraintLayout eventsTodayTrendingLayout;

  public final TextView eventsTodayTrendingTabLayout;

  public final View tabDivider;

  public final View underlineView;

  private SelectedEventListTabsBinding(ConstraintLayout rootView,
      ImageButton eventsCalendarButton, ConstraintLayout eventsTodayTrendingLayout,
      TextView eventsTodayTrendingTabLayout, View tabDivider, View underlineView) {
    this.rootView = rootView;
    this.eventsCalendarButton = eventsCalendarButton;
    this.eventsTodayTrendingLayout = eventsTodayTrendingLayout;
    this.eventsTodayTrendingTabLayout = eventsTodayTrendingTabLayout;
    this.tabDivider = tabDivider;
    this.underlineView = underlineView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelectedEventListTabsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it. Otherwise
   * the inflater uses parent only to create layout params.
   */
  public static SelectedEventListTabsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.selected_event_list_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectedEventListTabsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.events_calendar_button;
      ImageButton eventsCalendarButton = rootView.findViewById(id);
      if (eventsCalendarButton == null) {
        break missingId;
      }

      // Filled from the root, not looked up by ID, so unlike the four children it has no
      // missing-ID check. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout eventsTodayTrendingLayout = (ConstraintLayout) rootView;

      id = R.id.events_today_trending_tab_layout;
      TextView eventsTodayTrendingTabLayout = rootView.findViewById(id);
      if (eventsTodayTrendingTabLayout == null) {
        break missingId;
      }

      id = R.id.tab_divider;
      // tabDivider and underlineView are typed as plain View, so any view type under these IDs is
      // accepted.
      View tabDivider = rootView.findViewById(id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.underlineView;
      View underlineView = rootView.findViewById(id);
      if (underlineView == null) {
        break missingId;
      }

      return new SelectedEventListTabsBinding((ConstraintLayout) rootView, eventsCalendarButton,
          eventsTodayTrendingLayout, eventsTodayTrendingTabLayout, tabDivider, underlineView);
    }
    // Only the first missing view in check order is reported: calendar button, tab text, divider,
    // underline. For example, a layout lacking both tab_divider and underlineView reports only
    // tab_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
