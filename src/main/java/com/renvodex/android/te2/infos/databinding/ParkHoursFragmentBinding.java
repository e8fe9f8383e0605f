/*
 * Holds typed references to the views of the park_hours_fragment layout so callers avoid repeated
 * lookups. Either inflate overload creates the layout and passes its root to bind. bind looks up
 * each required child by ID, wraps the hours section view in its own nested binding, and fails
 * fast on the first child that is absent. The instance cannot be changed once built, and getRoot
 * hands back the root view for a fragment or parent to display.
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

public final class ParkHoursFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressDescription;

  @NonNull
  public final ConstraintLayout addressSectionLayout;

  @NonNull
  public final TextView addressSectionTitle;

  @NonNull
  public final TextView getDirectionsLink;

  /**
   * Nested binding for the included hours section, built from the view found under
   * hours_section_layout rather than holding the raw view itself.
   */
  @NonNull
  public final HoursSectionLayoutBinding hoursSectionLayout;

  @NonNull
  public final TextView hoursSectionTitle;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView markerTag;

  private ParkHoursFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressDescription, @NonNull ConstraintLayout addressSectionLayout,
      @NonNull TextView addressSectionTitle, @NonNull TextView getDirectionsLink,
      @NonNull HoursSectionLayoutBinding hoursSectionLayout, @NonNull TextView hoursSectionTitle,
      @NonNull View lineView, @NonNull ImageView markerTag) {
    this.rootView = rootView;
    this.addressDescription = addressDescription;
    this.addressSectionLayout = addressSectionLayout;
    this.addressSectionTitle = addressSectionTitle;
    this.getDirectionsLink = getDirectionsLink;
    this.hoursSectionLayout = hoursSectionLayout;
    this.hoursSectionTitle = hoursSectionTitle;
    this.lineView = lineView;
    this.markerTag = markerTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkHoursFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root comes back detached, and the layout params on its XML root element
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkHoursFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root with the parent's layout params
    // without attaching it; attachment happens below so the same root reaches bind. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.park_hours_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkHoursFragmentBinding bind(@NonNull View rootView) {
    // The first view that cannot be found is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the missing view; for
    // example, if hours_section_title is absent, its break skips the return and the exception
    // reports that ID's resource name.
    missingId: {
      id = R.id.address_description;
      TextView addressDescription = rootView.findViewById(id);
      if (addressDescription == null) {
        break missingId;
      }

      id = R.id.address_section_layout;
      ConstraintLayout addressSectionLayout = rootView.findViewById(id);
      if (addressSectionLayout == null) {
        break missingId;
      }

      id = R.id.address_section_title;
      TextView addressSectionTitle = rootView.findViewById(id);
      if (addressSectionTitle == null) {
        break missingId;
      }

      id = R.id.get_directions_link;
      TextView getDirectionsLink = rootView.findViewById(id);
      if (getDirectionsLink == null) {
        break missingId;
      }

      id = R.id.hours_section_layout;
      View hoursSectionLayout = rootView.findViewById(id);
      if (hoursSectionLayout == null) {
        break missingId;
      }
      // The included view found above is handed to the nested binding, so its children are
      // resolved there, not in this method.
      HoursSectionLayoutBinding binding_hoursSectionLayout = HoursSectionLayoutBinding.bind(hoursSectionLayout);

      id = R.id.hours_section_title;
      TextView hoursSectionTitle = rootView.findViewById(id);
      if (hoursSectionTitle == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.marker_tag;
      ImageView markerTag = rootView.findViewById(id);
      if (markerTag == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root view that is not a ConstraintLayout raises
      // ClassCastException instead of the missing-view error.
      return new ParkHoursFragmentBinding((ConstraintLayout) rootView, addressDescription,
          addressSectionLayout, addressSectionTitle, getDirectionsLink, binding_hoursSectionLayout,
          hoursSectionTitle, lineView, markerTag);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
