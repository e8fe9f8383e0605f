/*
 * Binds the events module layout, which holds an app bar, a search toolbar and a frame used as a
 * fragment container. bind resolves the three IDs in order. For the toolbar, it wraps the found
 * view in EventsSearchToolbarBinding, so callers reach that part through eventsSearchToolbar
 * rather than a raw view. Any absent ID ends in an exception naming it.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.renvodex.android.te2.events.R;

public final class FragmentEventsModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout eventsAppBar;

  /**
   * Holds a binding rather than a view; the view found at events_search_toolbar is what this
   * binding wraps.
   */
  @NonNull
  public final EventsSearchToolbarBinding eventsSearchToolbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private FragmentEventsModuleBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout eventsAppBar,
      @NonNull EventsSearchToolbarBinding eventsSearchToolbar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.eventsAppBar = eventsAppBar;
    this.eventsSearchToolbar = eventsSearchToolbar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_events_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsModuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.events_app_bar;
      AppBarLayout eventsAppBar = rootView.findViewById(id);
      if (eventsAppBar == null) {
        break missingId;
      }

      id = R.id.events_search_toolbar;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View eventsSearchToolbar = rootView.findViewById(id);
      if (eventsSearchToolbar == null) {
        break missingId;
      }
      // Called before fragment_container is looked up, so any failure raised by
      // EventsSearchToolbarBinding.bind comes before a missing fragment container is reported.
      EventsSearchToolbarBinding binding_eventsSearchToolbar = EventsSearchToolbarBinding.bind(eventsSearchToolbar);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new FragmentEventsModuleBinding((LinearLayout) rootView, eventsAppBar,
          binding_eventsSearchToolbar, fragmentContainer);
    }
    // id names the last attempted lookup; with the app bar present but events_search_toolbar
    // absent, the message names events_search_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
