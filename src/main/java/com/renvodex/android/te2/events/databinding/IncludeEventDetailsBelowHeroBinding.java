/*
 * Binds the include_event_details_below_hero layout and holds typed references to the text, icon,
 * barrier and tag-container views of its detail section. inflate builds the tree without attaching
 * it, adds it to the parent only on request, then calls bind. bind checks ten child IDs in a fixed
 * order and either builds the holder or throws, naming the first missing ID. The root is stored
 * twice, as rootView and as eventDataLinearLayout, so both fields hold the same ConstraintLayout.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;
import com.renvodex.android.te2.events.view.TagContainerLayout;

public final class IncludeEventDetailsBelowHeroBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView addToCalendarImageView;

  public final TextView addToCalendarTextView;

  public final Barrier barrier2;

  public final TextView description;

  /**
   * Same object as rootView: bind fills it by casting the root, not by looking up a child.
   */
  public final ConstraintLayout eventDataLinearLayout;

  public final TextView eventName;

  public final TextView fullScheduleTextView;

  public final TagContainerLayout tagsContainer;

  public final ImageView timeIconImageView;

  public final TextView timeLabelTextView;

  public final TextView timeTextView;

  private IncludeEventDetailsBelowHeroBinding(ConstraintLayout rootView,
      ImageView addToCalendarImageView, TextView addToCalendarTextView, Barrier barrier2,
      TextView description, ConstraintLayout eventDataLinearLayout, TextView eventName,
      TextView fullScheduleTextView, TagContainerLayout tagsContainer, ImageView timeIconImageView,
      TextView timeLabelTextView, TextView timeTextView) {
    this.rootView = rootView;
    this.addToCalendarImageView = addToCalendarImageView;
    this.addToCalendarTextView = addToCalendarTextView;
    this.barrier2 = barrier2;
    this.description = description;
    this.eventDataLinearLayout = eventDataLinearLayout;
    this.eventName = eventName;
    this.fullScheduleTextView = fullScheduleTextView;
    this.tagsContainer = tagsContainer;
    this.timeIconImageView = timeIconImageView;
    this.timeLabelTextView = timeLabelTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a hierarchy.
   */
  public static IncludeEventDetailsBelowHeroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeEventDetailsBelowHeroBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the inflated root as the value
    // returned. With true, the inflater would return the parent instead, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.include_event_details_below_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludeEventDetailsBelowHeroBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id holding the
    // view that was not found. The message below is built from that ID.
    missingId: {
      id = R.id.add_to_calendar_image_view;
      ImageView addToCalendarImageView = rootView.findViewById(id);
      if (addToCalendarImageView == null) {
        break missingId;
      }

      id = R.id.add_to_calendar_text_view;
      TextView addToCalendarTextView = rootView.findViewById(id);
      if (addToCalendarTextView == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = rootView.findViewById(id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      // This field comes from the root itself, not from findViewById, so it has no null check. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout eventDataLinearLayout = (ConstraintLayout) rootView;

      id = R.id.event_name;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.full_schedule_textView;
      TextView fullScheduleTextView = rootView.findViewById(id);
      if (fullScheduleTextView == null) {
        break missingId;
      }

      id = R.id.tags_container;
      // findViewById returns a generic type, so assigning it to TagContainerLayout adds a type
      // check here. A different view type under this ID throws ClassCastException instead of
      // taking the missing-ID path.
      TagContainerLayout tagsContainer = rootView.findViewById(id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.time_icon_image_view;
      ImageView timeIconImageView = rootView.findViewById(id);
      if (timeIconImageView == null) {
        break missingId;
      }

      id = R.id.time_label_text_view;
      TextView timeLabelTextView = rootView.findViewById(id);
      if (timeLabelTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      return new IncludeEventDetailsBelowHeroBinding((ConstraintLayout) rootView,
          addToCalendarImageView, addToCalendarTextView, barrier2, description, eventDataLinearLayout, eventName, fullScheduleTextView, tagsContainer, timeIconImageView, timeLabelTextView, timeTextView);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    // For example, if time_text_view is missing, the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
