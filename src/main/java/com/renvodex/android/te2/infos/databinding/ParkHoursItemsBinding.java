/*
 * Gives typed access to the clock icon and opening-hours text of one park_hours_items row, created
 * either by inflating the layout or by binding an existing root. bind checks the two children by
 * ID and throws with the name of the first one absent, while the row's layout field is simply the
 * root itself.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class ParkHoursItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clock;

  @NonNull
  public final TextView openingHours;

  @NonNull
  public final ConstraintLayout parkHoursItemLayout;

  private ParkHoursItemsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clock,
      @NonNull TextView openingHours, @NonNull ConstraintLayout parkHoursItemLayout) {
    this.rootView = rootView;
    this.clock = clock;
    this.openingHours = openingHours;
    this.parkHoursItemLayout = parkHoursItemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkHoursItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a row that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkHoursItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here, so bind sees it alone; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.park_hours_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkHoursItemsBinding bind(@NonNull View rootView) {
    // The first view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.clock;
      ImageView clock = rootView.findViewById(id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.openingHours;
      TextView openingHours = rootView.findViewById(id);
      if (openingHours == null) {
        break missingId;
      }

      // The item layout is the root view, so it needs no lookup or null check, and this field and
      // rootView refer to the same object.
      ConstraintLayout parkHoursItemLayout = (ConstraintLayout) rootView;

      return new ParkHoursItemsBinding((ConstraintLayout) rootView, clock, openingHours,
          parkHoursItemLayout);
    }
    // id still holds clock or openingHours, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
