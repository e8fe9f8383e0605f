/*
 * Binds the home_lift_trails_item layout: thirteen child views plus the root, all found by ID in
 * bind after inflate builds the tree. Both paths end in bind. inflate only creates the views and
 * optionally attaches the root before delegating, so a binding from either path has identical
 * fields. bind checks the IDs one at a time in a fixed order and stops at the first absent one,
 * naming it in a NullPointerException; no partial binding is returned. The root must be a
 * ConstraintLayout, because bind casts it.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeLiftTrailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutLifts;

  @NonNull
  public final ConstraintLayout constraintLayoutTrails;

  @NonNull
  public final TextView liftDataUnavailable;

  @NonNull
  public final ProgressBar liftTrailsLoading;

  @NonNull
  public final TextView liftsTitle;

  @NonNull
  public final ImageView liftsTrailsIcon;

  @NonNull
  public final TextView liftsTrailsTitle;

  @NonNull
  public final TextView liftsValue;

  @NonNull
  public final TextView liftsValueTotal;

  @NonNull
  public final ConstraintLayout trailsLiftsLayout;

  @NonNull
  public final TextView trailsTitle;

  @NonNull
  public final TextView trailsValue;

  @NonNull
  public final TextView trailsValueTotal;

  /**
   * Private, so only bind can construct it, and bind passes only views it has already found.
   */
  private HomeLiftTrailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutLifts,
      @NonNull ConstraintLayout constraintLayoutTrails, @NonNull TextView liftDataUnavailable,
      @NonNull ProgressBar liftTrailsLoading, @NonNull TextView liftsTitle,
      @NonNull ImageView liftsTrailsIcon, @NonNull TextView liftsTrailsTitle,
      @NonNull TextView liftsValue, @NonNull TextView liftsValueTotal,
      @NonNull ConstraintLayout trailsLiftsLayout, @NonNull TextView trailsTitle,
      @NonNull TextView trailsValue, @NonNull TextView trailsValueTotal) {
    this.rootView = rootView;
    this.constraintLayoutLifts = constraintLayoutLifts;
    this.constraintLayoutTrails = constraintLayoutTrails;
    this.liftDataUnavailable = liftDataUnavailable;
    this.liftTrailsLoading = liftTrailsLoading;
    this.liftsTitle = liftsTitle;
    this.liftsTrailsIcon = liftsTrailsIcon;
    this.liftsTrailsTitle = liftsTrailsTitle;
    this.liftsValue = liftsValue;
    this.liftsValueTotal = liftsValueTotal;
    this.trailsLiftsLayout = trailsLiftsLayout;
    this.trailsTitle = trailsTitle;
    this.trailsValue = trailsValue;
    this.trailsValueTotal = trailsValueTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLiftTrailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached; the caller adds getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLiftTrailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters suited to that parent without
    // adding it. The explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.home_lift_trails_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLiftTrailsItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.constraintLayout_lifts;
      // Assigning to a ConstraintLayout variable casts the found View. A view with this ID but
      // another type throws ClassCastException instead of breaking out.
      ConstraintLayout constraintLayoutLifts = rootView.findViewById(id);
      if (constraintLayoutLifts == null) {
        break missingId;
      }

      id = R.id.constraintLayout_trails;
      ConstraintLayout constraintLayoutTrails = rootView.findViewById(id);
      if (constraintLayoutTrails == null) {
        break missingId;
      }

      id = R.id.lift_data_unavailable;
      TextView liftDataUnavailable = rootView.findViewById(id);
      if (liftDataUnavailable == null) {
        break missingId;
      }

      id = R.id.lift_trails_loading;
      ProgressBar liftTrailsLoading = rootView.findViewById(id);
      if (liftTrailsLoading == null) {
        break missingId;
      }

      id = R.id.lifts_title;
      TextView liftsTitle = rootView.findViewById(id);
      if (liftsTitle == null) {
        break missingId;
      }

      id = R.id.lifts_trails_icon;
      ImageView liftsTrailsIcon = rootView.findViewById(id);
      if (liftsTrailsIcon == null) {
        break missingId;
      }

      id = R.id.lifts_trails_title;
      TextView liftsTrailsTitle = rootView.findViewById(id);
      if (liftsTrailsTitle == null) {
        break missingId;
      }

      id = R.id.lifts_value;
      TextView liftsValue = rootView.findViewById(id);
      if (liftsValue == null) {
        break missingId;
      }

      id = R.id.lifts_value_total;
      TextView liftsValueTotal = rootView.findViewById(id);
      if (liftsValueTotal == null) {
        break missingId;
      }

      id = R.id.trails_lifts_layout;
      // Each lookup searches the whole tree from rootView on its own, so nesting among these views
      // does not change the result; only presence and type matter.
      ConstraintLayout trailsLiftsLayout = rootView.findViewById(id);
      if (trailsLiftsLayout == null) {
        break missingId;
      }

      id = R.id.trails_title;
      TextView trailsTitle = rootView.findViewById(id);
      if (trailsTitle == null) {
        break missingId;
      }

      id = R.id.trails_value;
      TextView trailsValue = rootView.findViewById(id);
      if (trailsValue == null) {
        break missingId;
      }

      id = R.id.trails_value_total;
      TextView trailsValueTotal = rootView.findViewById(id);
      if (trailsValueTotal == null) {
        break missingId;
      }

      // Every local is non-null here, which matches the @NonNull fields the constructor fills.
      return new HomeLiftTrailsItemBinding((ConstraintLayout) rootView, constraintLayoutLifts,
          constraintLayoutTrails, liftDataUnavailable, liftTrailsLoading, liftsTitle,
          liftsTrailsIcon, liftsTrailsTitle, liftsValue, liftsValueTotal, trailsLiftsLayout,
          trailsTitle, trailsValue, trailsValueTotal);
    }
    // Example: suppose constraintLayout_lifts and constraintLayout_trails are present but
    // lift_data_unavailable is absent. The third check breaks out with id equal to
    // R.id.lift_data_unavailable, and the exception names that resource. The ten later IDs are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so a caller never holds a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
