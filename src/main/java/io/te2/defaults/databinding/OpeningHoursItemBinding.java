/*
 * Binds the opening_hours_item layout: a clock image, two text views and the LinearLayout root.
 * bind looks up the three children by id but takes the root itself for openingHours, so
 * openingHours and getRoot() return the same object.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class OpeningHoursItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clock;

  /**
   * The same object as rootView, because bind fills it from the cast root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout openingHours;

  @NonNull
  public final TextView tvIsOpen;

  @NonNull
  public final TextView tvOpenHours;

  private OpeningHoursItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView clock,
      @NonNull LinearLayout openingHours, @NonNull TextView tvIsOpen,
      @NonNull TextView tvOpenHours) {
    this.rootView = rootView;
    this.clock = clock;
    this.openingHours = openingHours;
    this.tvIsOpen = tvIsOpen;
    this.tvOpenHours = tvOpenHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeningHoursItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpeningHoursItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params only, then attaches by hand; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.opening_hours_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpeningHoursItemBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.clock;
      ImageView clock = rootView.findViewById(id);
      if (clock == null) {
        break missingId;
      }

      // Taken directly from the cast root, so there is no missing-id check for it. id still holds
      // R.id.clock here, and no break occurs before the next assignment.
      LinearLayout openingHours = (LinearLayout) rootView;

      id = R.id.tvIsOpen;
      TextView tvIsOpen = rootView.findViewById(id);
      if (tvIsOpen == null) {
        break missingId;
      }

      id = R.id.tvOpenHours;
      TextView tvOpenHours = rootView.findViewById(id);
      if (tvOpenHours == null) {
        break missingId;
      }

      return new OpeningHoursItemBinding((LinearLayout) rootView, clock, openingHours, tvIsOpen,
          tvOpenHours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
