/*
 * Holds typed references to the views of the events_detail_choose_location_item layout: a divider
 * and two text views under a ConstraintLayout root. Callers get an instance either from inflate,
 * which builds the layout and passes it to bind, or from bind on a view that is already inflated.
 * Both paths end in the private constructor, so every field is non-null once an instance exists.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsDetailChooseLocationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView eventsDetailChooseLocationItemTv;

  @NonNull
  public final TextView eventsDetailDistanceItemTv;

  private EventsDetailChooseLocationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView eventsDetailChooseLocationItemTv,
      @NonNull TextView eventsDetailDistanceItemTv) {
    this.rootView = rootView;
    this.divider = divider;
    this.eventsDetailChooseLocationItemTv = eventsDetailChooseLocationItemTv;
    this.eventsDetailDistanceItemTv = eventsDetailDistanceItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailChooseLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailChooseLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout
    // parameters. Attaching happens below through addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.events_detail_choose_location_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailChooseLocationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found. The error below reports that name. For example, a layout lacking the divider
    // fails on R.id.divider before either text view is checked.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.events_detail_choose_location_item_tv;
      TextView eventsDetailChooseLocationItemTv = rootView.findViewById(id);
      if (eventsDetailChooseLocationItemTv == null) {
        break missingId;
      }

      id = R.id.events_detail_distance_item_tv;
      TextView eventsDetailDistanceItemTv = rootView.findViewById(id);
      if (eventsDetailDistanceItemTv == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout. A root of any other type fails here
      // with a ClassCastException, even when all three children were found.
      return new EventsDetailChooseLocationItemBinding((ConstraintLayout) rootView, divider,
          eventsDetailChooseLocationItemTv, eventsDetailDistanceItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
