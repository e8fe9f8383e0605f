/*
 * Binds one day cell of the park days layout, a ConstraintLayout root with two TextViews for the
 * day of month and the day of week. The inflate overloads hand the new root to bind. bind finds
 * both text views by id, then reuses the root as parkHoursItemLayout. That field and getRoot
 * therefore return the same view.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class ParkDaysItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayOfMonth;

  @NonNull
  public final TextView dayOfWeek;

  /**
   * Holds the root itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout parkHoursItemLayout;

  private ParkDaysItemsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayOfMonth,
      @NonNull TextView dayOfWeek, @NonNull ConstraintLayout parkHoursItemLayout) {
    this.rootView = rootView;
    this.dayOfMonth = dayOfMonth;
    this.dayOfWeek = dayOfWeek;
    this.parkHoursItemLayout = parkHoursItemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkDaysItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkDaysItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only, and attaching follows below. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.park_days_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkDaysItemsBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // If day_of_month is missing, the block exits before day_of_week is searched, so only the
    // first absent view is reported.
    missingId: {
      id = R.id.day_of_month;
      TextView dayOfMonth = rootView.findViewById(id);
      if (dayOfMonth == null) {
        break missingId;
      }

      id = R.id.day_of_week;
      TextView dayOfWeek = rootView.findViewById(id);
      if (dayOfWeek == null) {
        break missingId;
      }

      // The root cast comes after both lookups. A missing text view is therefore reported as a
      // NullPointerException before a wrong root type can raise ClassCastException.
      ConstraintLayout parkHoursItemLayout = (ConstraintLayout) rootView;

      return new ParkDaysItemsBinding((ConstraintLayout) rootView, dayOfMonth, dayOfWeek,
          parkHoursItemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
