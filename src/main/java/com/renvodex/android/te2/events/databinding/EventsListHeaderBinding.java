/*
 * Binds the events_list_header layout, a RelativeLayout root holding a day text view and a time
 * text view. inflate builds the tree and delegates to bind. bind requires both children and
 * reports the first missing one by resource name.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsListHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView eventHeaderDayTextView;

  @NonNull
  public final TextView eventHeaderTimeTextView;

  private EventsListHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView eventHeaderDayTextView, @NonNull TextView eventHeaderTimeTextView) {
    this.rootView = rootView;
    this.eventHeaderDayTextView = eventHeaderDayTextView;
    this.eventHeaderTimeTextView = eventHeaderTimeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, and addView attaches only on request. So a null
    // parent is fine unless attachToParent is true.
    View root = inflater.inflate(R.layout.events_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Both IDs are looked up in order, day first. Because id is updated before each search, the
    // message after a break names whichever was not found.
    missingId: {
      id = R.id.event_header_day_text_view;
      TextView eventHeaderDayTextView = rootView.findViewById(id);
      if (eventHeaderDayTextView == null) {
        break missingId;
      }

      id = R.id.event_header_time_text_view;
      TextView eventHeaderTimeTextView = rootView.findViewById(id);
      if (eventHeaderTimeTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type throws a ClassCastException even
      // when both text views exist.
      return new EventsListHeaderBinding((RelativeLayout) rootView, eventHeaderDayTextView,
          eventHeaderTimeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
