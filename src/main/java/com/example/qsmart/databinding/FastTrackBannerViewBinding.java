/*
 * Binds the fast_track_banner_view layout: a ConstraintLayout root holding three TextViews named
 * as links, a description TextView and an ImageView. inflate builds the layout and calls bind,
 * which looks up the five children by ID, throws on the first absent one, and stores them in final
 * fields for callers to read.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

/**
 * FastTrackPluginViewBinding uses this class as a nested binding, calling bind on its
 * fast_track_banner_view child.
 */
public final class FastTrackBannerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView linkToMovieWorld;

  @NonNull
  public final TextView linkToSeaWorld;

  @NonNull
  public final TextView linkToWetNWild;

  @NonNull
  public final TextView noPreferencesDescription;

  @NonNull
  public final ImageView noPreferencesImage;

  private FastTrackBannerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView linkToMovieWorld, @NonNull TextView linkToSeaWorld,
      @NonNull TextView linkToWetNWild, @NonNull TextView noPreferencesDescription,
      @NonNull ImageView noPreferencesImage) {
    this.rootView = rootView;
    this.linkToMovieWorld = linkToMovieWorld;
    this.linkToSeaWorld = linkToSeaWorld;
    this.linkToWetNWild = linkToWetNWild;
    this.noPreferencesDescription = noPreferencesDescription;
    this.noPreferencesImage = noPreferencesImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastTrackBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastTrackBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; it joins parent only through the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fast_track_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastTrackBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; a break leaves id holding the ID that was not found, and no
    // later lookup is attempted.
    missingId: {
      id = R.id.link_to_movie_world;
      TextView linkToMovieWorld = (TextView) rootView.findViewById(id);
      if (linkToMovieWorld == null) {
        break missingId;
      }

      id = R.id.link_to_sea_world;
      TextView linkToSeaWorld = (TextView) rootView.findViewById(id);
      if (linkToSeaWorld == null) {
        break missingId;
      }

      id = R.id.link_to_wet_n_wild;
      TextView linkToWetNWild = (TextView) rootView.findViewById(id);
      if (linkToWetNWild == null) {
        break missingId;
      }

      id = R.id.no_preferences_description;
      TextView noPreferencesDescription = (TextView) rootView.findViewById(id);
      if (noPreferencesDescription == null) {
        break missingId;
      }

      id = R.id.no_preferences_image;
      ImageView noPreferencesImage = (ImageView) rootView.findViewById(id);
      if (noPreferencesImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a view of another type fails with
      // ClassCastException even when all five children exist.
      return new FastTrackBannerViewBinding((ConstraintLayout) rootView, linkToMovieWorld,
          linkToSeaWorld, linkToWetNWild, noPreferencesDescription, noPreferencesImage);
    }
    // Uses the resource name of whichever ID failed, so the message points straight at the entry
    // missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
