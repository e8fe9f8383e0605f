/*
 * Binds the fast_track_empty_layout layout, exposing its description TextView and ImageView under
 * a ConstraintLayout root. inflate inflates the layout and calls bind, which requires both
 * children and throws, naming the first one it cannot find.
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
 * FastTrackListViewBinding builds one of these from its fast_track_empty_state_layout child, so
 * that child must be a ConstraintLayout containing both IDs below.
 */
public final class FastTrackEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noTicketDescription;

  @NonNull
  public final ImageView noTicketImage;

  private FastTrackEmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noTicketDescription, @NonNull ImageView noTicketImage) {
    this.rootView = rootView;
    this.noTicketDescription = noTicketDescription;
    this.noTicketImage = noTicketImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastTrackEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastTrackEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fast_track_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastTrackEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // If no_ticket_description is missing, no_ticket_image is never looked up, and the message
    // names only the description's ID.
    missingId: {
      id = R.id.no_ticket_description;
      TextView noTicketDescription = (TextView) rootView.findViewById(id);
      if (noTicketDescription == null) {
        break missingId;
      }

      id = R.id.no_ticket_image;
      ImageView noTicketImage = (ImageView) rootView.findViewById(id);
      if (noTicketImage == null) {
        break missingId;
      }

      // The constructor receives the root cast to ConstraintLayout together with the two checked
      // children.
      return new FastTrackEmptyLayoutBinding((ConstraintLayout) rootView, noTicketDescription,
          noTicketImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
