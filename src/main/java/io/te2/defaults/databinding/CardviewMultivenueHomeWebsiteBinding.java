/*
 * Binds the website card layout to an object that holds its title and description text views. Both
 * inflate overloads end in bind, which checks that each text view is present and otherwise throws
 * with the absent view's name. The root is cast to CardView and returned unchanged by getRoot.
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

public final class CardviewMultivenueHomeWebsiteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardviewDescriptionTextview;

  @NonNull
  public final TextView cardviewTitleTextview;

  private CardviewMultivenueHomeWebsiteBinding(@NonNull CardView rootView,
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
  public static CardviewMultivenueHomeWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewMultivenueHomeWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the card itself. When attachToParent is true,
    // the card is added to the parent on the next line.
    View root = inflater.inflate(R.layout.cardview_multivenue_home_website, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewMultivenueHomeWebsiteBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The description is looked up before the title, so when both are missing the message names
    // the description.
    missingId: {
      id = R.id.cardview_description_textview;
      // findViewById also checks rootView itself and all its descendants, so the text view may sit
      // at any depth inside the card.
      TextView cardviewDescriptionTextview = rootView.findViewById(id);
      if (cardviewDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.cardview_title_textview;
      TextView cardviewTitleTextview = rootView.findViewById(id);
      if (cardviewTitleTextview == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after both text views were
      // found.
      return new CardviewMultivenueHomeWebsiteBinding((CardView) rootView,
          cardviewDescriptionTextview, cardviewTitleTextview);
    }
    // The id still holds the value set by the last lookup that ran, which is the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
