/*
 * Wraps the event_list_featured_event layout in a typed binding. inflate builds the view tree from
 * a ConstraintLayout root and hands it to bind. bind resolves six child views by id in a fixed
 * order and creates the binding only when every one is present; otherwise it throws naming the
 * first absent id.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventListFeaturedEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dateAndTimeCalendarImage;

  @NonNull
  public final TextView dateAndTimeLabel;

  @NonNull
  public final TextView featuredEventDescriptionTv;

  @NonNull
  public final TextView featuredEventTitleTv;

  @NonNull
  public final ImageView featuredEventsImage;

  @NonNull
  public final TextView featuredEventsTv;

  private EventListFeaturedEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dateAndTimeCalendarImage, @NonNull TextView dateAndTimeLabel,
      @NonNull TextView featuredEventDescriptionTv, @NonNull TextView featuredEventTitleTv,
      @NonNull ImageView featuredEventsImage, @NonNull TextView featuredEventsTv) {
    this.rootView = rootView;
    this.dateAndTimeCalendarImage = dateAndTimeCalendarImage;
    this.dateAndTimeLabel = dateAndTimeLabel;
    this.featuredEventDescriptionTv = featuredEventDescriptionTv;
    this.featuredEventTitleTv = featuredEventTitleTv;
    this.featuredEventsImage = featuredEventsImage;
    this.featuredEventsTv = featuredEventsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListFeaturedEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container from which to create layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListFeaturedEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching is done separately below. So when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.event_list_featured_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListFeaturedEventBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.date_and_time_calendar_image;
      // The generic findViewById casts to the declared type, so an id bound to another view class
      // throws ClassCastException instead of reaching the missing-view path.
      ImageView dateAndTimeCalendarImage = rootView.findViewById(id);
      if (dateAndTimeCalendarImage == null) {
        break missingId;
      }

      id = R.id.date_and_time_label;
      TextView dateAndTimeLabel = rootView.findViewById(id);
      if (dateAndTimeLabel == null) {
        break missingId;
      }

      id = R.id.featured_event_description_tv;
      TextView featuredEventDescriptionTv = rootView.findViewById(id);
      if (featuredEventDescriptionTv == null) {
        break missingId;
      }

      id = R.id.featured_event_title_tv;
      TextView featuredEventTitleTv = rootView.findViewById(id);
      if (featuredEventTitleTv == null) {
        break missingId;
      }

      id = R.id.featured_events_image;
      ImageView featuredEventsImage = rootView.findViewById(id);
      if (featuredEventsImage == null) {
        break missingId;
      }

      // Checks run in this order, so if both the title text and this view were absent, the error
      // would name featured_event_title_tv.
      id = R.id.featured_events_tv;
      TextView featuredEventsTv = rootView.findViewById(id);
      if (featuredEventsTv == null) {
        break missingId;
      }

      // Unlike the children, the root is never looked up. A root that is not a ConstraintLayout
      // throws ClassCastException here, after all lookups have succeeded.
      return new EventListFeaturedEventBinding((ConstraintLayout) rootView,
          dateAndTimeCalendarImage, dateAndTimeLabel, featuredEventDescriptionTv,
          featuredEventTitleTv, featuredEventsImage, featuredEventsTv);
    }
    // id still holds the failing lookup, and getResourceName yields package:type/entry text for
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
