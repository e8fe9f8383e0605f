/*
 * Binds the fast_track_header_with_link layout, whose ConstraintLayout root holds a divider View,
 * a header TextView and an ImageView. bind resolves the three children by ID in that order and
 * stops with a NullPointerException naming the first absent ID. When all three are found, it
 * builds a holder whose references never change.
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
 * FastTrackPluginViewBinding binds its header_fast_track child through this class.
 */
public final class FastTrackHeaderWithLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View and never cast in bind, so any view type under this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textViewHeader;

  /**
   * Typed and cast as ImageView; a view of another type under this ID makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView textViewHeaderLink;

  private FastTrackHeaderWithLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView textViewHeader,
      @NonNull ImageView textViewHeaderLink) {
    this.rootView = rootView;
    this.divider = divider;
    this.textViewHeader = textViewHeader;
    this.textViewHeaderLink = textViewHeaderLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastTrackHeaderWithLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastTrackHeaderWithLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fast_track_header_with_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastTrackHeaderWithLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      TextView textViewHeader = (TextView) rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewHeaderLink;
      ImageView textViewHeaderLink = (ImageView) rootView.findViewById(id);
      if (textViewHeaderLink == null) {
        break missingId;
      }

      // Reached once all three lookups succeed; the cast here requires the layout's top view to be
      // a ConstraintLayout.
      return new FastTrackHeaderWithLinkBinding((ConstraintLayout) rootView, divider, textViewHeader,
          textViewHeaderLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
