/*
 * Binds the events_search_toolbar layout, whose root is an androidx Toolbar, to typed fields for
 * its search views. These are back, clear and voice image views, an edit text and a nested
 * ConstraintLayout. inflate creates the tree and hands it to bind. bind resolves all five children
 * by ID and throws, naming the first missing one, if any is absent. So a returned instance always
 * has every field set.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsSearchToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView eventSearchBack;

  @NonNull
  public final ImageView eventSearchClear;

  @NonNull
  public final EditText eventSearchEditText;

  @NonNull
  public final ConstraintLayout eventSearchLayout;

  @NonNull
  public final ImageView eventVoiceSearch;

  private EventsSearchToolbarBinding(@NonNull Toolbar rootView,
      @NonNull ImageView eventSearchBack, @NonNull ImageView eventSearchClear,
      @NonNull EditText eventSearchEditText, @NonNull ConstraintLayout eventSearchLayout,
      @NonNull ImageView eventVoiceSearch) {
    this.rootView = rootView;
    this.eventSearchBack = eventSearchBack;
    this.eventSearchClear = eventSearchClear;
    this.eventSearchEditText = eventSearchEditText;
    this.eventSearchLayout = eventSearchLayout;
    this.eventVoiceSearch = eventVoiceSearch;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the parent only provides layout parameters. addView
    // attaches afterwards on request, so a null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.events_search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in a fixed order: back, clear, edit text, layout, voice. id is
    // reassigned before each, so the error names the earliest missing view. For example, a layout
    // missing both clear and voice reports event_search_clear.
    missingId: {
      id = R.id.event_search_back;
      ImageView eventSearchBack = rootView.findViewById(id);
      if (eventSearchBack == null) {
        break missingId;
      }

      id = R.id.event_search_clear;
      ImageView eventSearchClear = rootView.findViewById(id);
      if (eventSearchClear == null) {
        break missingId;
      }

      id = R.id.event_search_edit_text;
      EditText eventSearchEditText = rootView.findViewById(id);
      if (eventSearchEditText == null) {
        break missingId;
      }

      id = R.id.event_search_layout;
      // eventSearchLayout is a nested ConstraintLayout found by ID, not the root. Unlike the other
      // bindings' root fields, it is a distinct view from rootView.
      ConstraintLayout eventSearchLayout = rootView.findViewById(id);
      if (eventSearchLayout == null) {
        break missingId;
      }

      id = R.id.event_voice_search;
      ImageView eventVoiceSearch = rootView.findViewById(id);
      if (eventVoiceSearch == null) {
        break missingId;
      }

      // The root must be an androidx.appcompat Toolbar. Any other type, including the framework
      // Toolbar, fails here with a ClassCastException.
      return new EventsSearchToolbarBinding((Toolbar) rootView, eventSearchBack, eventSearchClear,
          eventSearchEditText, eventSearchLayout, eventVoiceSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
