/*
 * Gives typed access to the three views of the events filter layout: a clear button, a collapse
 * button and a CustomGridView. Inflation funnels into bind, which looks each view up by ID and
 * throws naming the first one absent. As a result, a constructed instance always holds non-null
 * views.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;
import com.renvodex.android.te2.events.view.CustomGridView;

public final class FragmentEventsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final ImageButton collapseImageButton;

  @NonNull
  public final CustomGridView eventGridView;

  private FragmentEventsFilterBinding(@NonNull LinearLayout rootView, @NonNull Button clearButton,
      @NonNull ImageButton collapseImageButton, @NonNull CustomGridView eventGridView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.collapseImageButton = collapseImageButton;
    this.eventGridView = eventGridView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, since attachment is done explicitly below, and
    // that step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_events_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear_button;
      Button clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.collapse_image_button;
      ImageButton collapseImageButton = rootView.findViewById(id);
      if (collapseImageButton == null) {
        break missingId;
      }

      id = R.id.event_grid_view;
      // findViewById's generic result is cast on assignment, so a view at this ID that is not a
      // CustomGridView throws ClassCastException instead of taking the missing-ID path.
      CustomGridView eventGridView = rootView.findViewById(id);
      if (eventGridView == null) {
        break missingId;
      }

      return new FragmentEventsFilterBinding((LinearLayout) rootView, clearButton,
          collapseImageButton, eventGridView);
    }
    // Reached only after a break, with id still naming the lookup that returned null. For example,
    // if both buttons exist but the grid does not, the message names event_grid_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
