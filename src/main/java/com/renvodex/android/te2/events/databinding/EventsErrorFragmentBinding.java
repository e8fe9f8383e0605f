/*
 * Binds the events_error_fragment layout, a ConstraintLayout root with a network error image and a
 * server error text. bind finds the two children by ID and fails with the missing one's resource
 * name. The root is exposed twice, through getRoot and as topCard.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView networkErrorImage;

  @NonNull
  public final TextView serverErrorText;

  @NonNull
  public final ConstraintLayout topCard;

  private EventsErrorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView networkErrorImage, @NonNull TextView serverErrorText,
      @NonNull ConstraintLayout topCard) {
    this.rootView = rootView;
    this.networkErrorImage = networkErrorImage;
    this.serverErrorText = serverErrorText;
    this.topCard = topCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView separately lets the parent supply layout
    // parameters without attaching. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.events_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsErrorFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break carries the failing ID to getResourceName. The
    // image is checked first, then the text.
    missingId: {
      id = R.id.network_error_image;
      ImageView networkErrorImage = rootView.findViewById(id);
      if (networkErrorImage == null) {
        break missingId;
      }

      id = R.id.server_error_text;
      TextView serverErrorText = rootView.findViewById(id);
      if (serverErrorText == null) {
        break missingId;
      }

      // topCard is the root view cast, not a looked-up child, so it is the same object as
      // rootView. A root that is not a ConstraintLayout throws a ClassCastException here.
      ConstraintLayout topCard = (ConstraintLayout) rootView;

      return new EventsErrorFragmentBinding((ConstraintLayout) rootView, networkErrorImage,
          serverErrorText, topCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
