/*
 * Turns the venue-image card layout into an object with typed references to its title,
 * description, button and image. The inflate overloads create the layout and delegate to bind,
 * which also works on a root that was inflated elsewhere. bind looks up the four views in a fixed
 * order and stops at the first one that is absent, throwing with that view's resource name. A
 * successful bind yields an object that only holds the found views, plus the CardView root
 * returned by getRoot.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import io.te2.defaults.R;

public final class CardviewMultivenueHomeVenueImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardviewDescriptionTextview;

  @NonNull
  public final TextView cardviewTitleTextview;

  @NonNull
  public final MaterialButton imageCardButton;

  @NonNull
  public final ImageView imageCardImageView;

  private CardviewMultivenueHomeVenueImageBinding(@NonNull CardView rootView,
      @NonNull TextView cardviewDescriptionTextview, @NonNull TextView cardviewTitleTextview,
      @NonNull MaterialButton imageCardButton, @NonNull ImageView imageCardImageView) {
    this.rootView = rootView;
    this.cardviewDescriptionTextview = cardviewDescriptionTextview;
    this.cardviewTitleTextview = cardviewTitleTextview;
    this.imageCardButton = imageCardButton;
    this.imageCardImageView = imageCardImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewMultivenueHomeVenueImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout parameters written on the card's root are not applied
    // until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewMultivenueHomeVenueImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached inside inflate itself, so the view returned here is always the
    // card root that bind expects.
    View root = inflater.inflate(R.layout.cardview_multivenue_home_venue_image, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewMultivenueHomeVenueImageBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in this order: description, title, button, image. If both the title and the
    // image were absent, only the title would be named, because the block exits at the first
    // failure.
    missingId: {
      id = R.id.cardview_description_textview;
      TextView cardviewDescriptionTextview = rootView.findViewById(id);
      if (cardviewDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.cardview_title_textview;
      TextView cardviewTitleTextview = rootView.findViewById(id);
      if (cardviewTitleTextview == null) {
        break missingId;
      }

      id = R.id.image_card_button;
      // findViewById is generic, so the assignment casts the result. A view with this id that is
      // not a MaterialButton fails with ClassCastException rather than breaking out as missing.
      MaterialButton imageCardButton = rootView.findViewById(id);
      if (imageCardButton == null) {
        break missingId;
      }

      id = R.id.image_card_imageView;
      ImageView imageCardImageView = rootView.findViewById(id);
      if (imageCardImageView == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null, so every public field of the new
      // object is set.
      return new CardviewMultivenueHomeVenueImageBinding((CardView) rootView,
          cardviewDescriptionTextview, cardviewTitleTextview, imageCardButton, imageCardImageView);
    }
    // The message names the id of the lookup that broke out of the block, taken from the shared id
    // variable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
