/*
 * Binds the views of the more-info card layout to typed fields, so callers never look views up by
 * id. Either inflate overload builds the layout and passes the new root to bind, or a caller hands
 * an already inflated root straight to bind. bind finds the brand icon, the description text and
 * the brand image, in that order, and builds the object only when all three exist. The object
 * keeps only these final references, with the CardView that holds them returned by getRoot.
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

import io.te2.defaults.R;

public final class CardviewMultivenueHomeMoreInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView brandInfoIcon;

  @NonNull
  public final TextView cardviewDescriptionTextview;

  @NonNull
  public final ImageView cardviewMoreinfoBrandImageview;

  private CardviewMultivenueHomeMoreInfoBinding(@NonNull CardView rootView,
      @NonNull ImageView brandInfoIcon, @NonNull TextView cardviewDescriptionTextview,
      @NonNull ImageView cardviewMoreinfoBrandImageview) {
    this.rootView = rootView;
    this.brandInfoIcon = brandInfoIcon;
    this.cardviewDescriptionTextview = cardviewDescriptionTextview;
    this.cardviewMoreinfoBrandImageview = cardviewMoreinfoBrandImageview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewMultivenueHomeMoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewMultivenueHomeMoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout parameters;
    // with true, inflate would return the parent rather than the card, and bind would search the
    // wrong root.
    View root = inflater.inflate(R.layout.cardview_multivenue_home_more_info, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The one-argument inflate passes null with
      // false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewMultivenueHomeMoreInfoBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id still set to that view's id, so only the first
    // missing view is reported. For example, if the description is absent, the message names
    // cardview_description_textview and the brand image is never searched.
    missingId: {
      id = R.id.brand_info_icon;
      ImageView brandInfoIcon = rootView.findViewById(id);
      if (brandInfoIcon == null) {
        break missingId;
      }

      id = R.id.cardview_description_textview;
      TextView cardviewDescriptionTextview = rootView.findViewById(id);
      if (cardviewDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.cardview_moreinfo_brand_imageview;
      ImageView cardviewMoreinfoBrandImageview = rootView.findViewById(id);
      if (cardviewMoreinfoBrandImageview == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView. Any other root fails here with
      // ClassCastException instead of the missing-view message.
      return new CardviewMultivenueHomeMoreInfoBinding((CardView) rootView, brandInfoIcon,
          cardviewDescriptionTextview, cardviewMoreinfoBrandImageview);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
