/*
 * Binds the fast_track_error_view layout: a ConstraintLayout root with an error TextView and an
 * ImageView. inflate and bind follow the same path as the other bindings here. bind checks the two
 * children in order and throws for the first missing one.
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
 * FastTrackListViewBinding nests this class, binding its fast_track_error_view child with it, so a
 * failure here surfaces through that outer bind call.
 */
public final class FastTrackErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fastTrackErrorText;

  @NonNull
  public final ImageView networkErrorImage;

  private FastTrackErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fastTrackErrorText, @NonNull ImageView networkErrorImage) {
    this.rootView = rootView;
    this.fastTrackErrorText = fastTrackErrorText;
    this.networkErrorImage = networkErrorImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastTrackErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastTrackErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout parameters; whether the root joins parent is
    // decided by attachToParent just below.
    View root = inflater.inflate(R.layout.fast_track_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastTrackErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fast_track_error_text;
      TextView fastTrackErrorText = (TextView) rootView.findViewById(id);
      if (fastTrackErrorText == null) {
        break missingId;
      }

      id = R.id.network_error_image;
      ImageView networkErrorImage = (ImageView) rootView.findViewById(id);
      if (networkErrorImage == null) {
        break missingId;
      }

      return new FastTrackErrorViewBinding((ConstraintLayout) rootView, fastTrackErrorText,
          networkErrorImage);
    }
    // id still holds whichever of the two IDs failed, so getResourceName yields that view's name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
