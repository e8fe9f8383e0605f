/*
 * Binds the logger card layout to typed references for its title and description text views.
 * inflate creates the view without attaching it itself and then calls bind. bind resolves the two
 * ids within the given root and throws NullPointerException naming the first one it cannot find.
 * The same two ids are also resolved by the website card's binding; each binding searches only
 * inside its own root, so the layouts do not clash.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class CardviewMultivenueLoggerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardviewDescriptionTextview;

  @NonNull
  public final TextView cardviewTitleTextview;

  private CardviewMultivenueLoggerBinding(@NonNull CardView rootView,
      @NonNull TextView cardviewDescriptionTextview, @NonNull TextView cardviewTitleTextview) {
    this.rootView = rootView;
    this.cardviewDescriptionTextview = cardviewDescriptionTextview;
    this.cardviewTitleTextview = cardviewTitleTextview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewMultivenueLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is created detached; a caller that adds it later must supply layout
    // parameters through that container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewMultivenueLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here is used only for layout parameters, because attachToRoot is false;
    // attaching is left to the next lines.
    View root = inflater.inflate(R.layout.cardview_multivenue_logger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewMultivenueLoggerBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for the error: if the description is missing, the title is never looked
      // up.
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

      // The CardView cast is unchecked until run time; a layout with another root type fails with
      // ClassCastException.
      return new CardviewMultivenueLoggerBinding((CardView) rootView, cardviewDescriptionTextview,
          cardviewTitleTextview);
    }
    // Runs only after a break, so id is never a value from a lookup that succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
