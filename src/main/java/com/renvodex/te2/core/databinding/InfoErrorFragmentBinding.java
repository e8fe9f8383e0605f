/*
 * View binding for the info error layout, holding a network error image, a server error text and
 * the top card. Inflation always goes through bind, which requires both child views by ID. The top
 * card is not looked up but is the root view itself, so topCard and getRoot return the same
 * ConstraintLayout.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

public final class InfoErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView networkErrorImage;

  @NonNull
  public final TextView serverErrorText;

  @NonNull
  public final ConstraintLayout topCard;

  private InfoErrorFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static InfoErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; a true attachToParent then adds
    // the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.info_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoErrorFragmentBinding bind(@NonNull View rootView) {
    int id;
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

      // No lookup here: the root doubles as the top card, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      ConstraintLayout topCard = (ConstraintLayout) rootView;

      return new InfoErrorFragmentBinding((ConstraintLayout) rootView, networkErrorImage,
          serverErrorText, topCard);
    }
    // Names whichever of the two IDs failed, because id is set just before each lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
