/*
 * Binds the home_nav_tile layout, whose root is a CardView holding an image and a text view. bind
 * uses the root itself as the card field and finds the two children by ID. It throws
 * NullPointerException naming the first one missing. HomeNavTileLayoutBinding also calls bind on
 * each tile root it finds, so this class serves both standalone and nested use.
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

public final class HomeNavTileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final CardView navTileCardview;

  @NonNull
  public final ImageView navTileImage;

  @NonNull
  public final TextView navTileText;

  private HomeNavTileBinding(@NonNull CardView rootView, @NonNull CardView navTileCardview,
      @NonNull ImageView navTileImage, @NonNull TextView navTileText) {
    this.rootView = rootView;
    this.navTileCardview = navTileCardview;
    this.navTileImage = navTileImage;
    this.navTileText = navTileText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNavTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNavTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.home_nav_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNavTileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      // No lookup is needed: the card is the root, so it can never be missing. It can only be the
      // wrong type, which throws ClassCastException.
      CardView navTileCardview = (CardView) rootView;

      id = R.id.nav_tile_image;
      ImageView navTileImage = rootView.findViewById(id);
      if (navTileImage == null) {
        break missingId;
      }

      id = R.id.nav_tile_text;
      TextView navTileText = rootView.findViewById(id);
      if (navTileText == null) {
        break missingId;
      }

      // Reached only after both children are found; rootView is cast a second time for the root
      // field.
      return new HomeNavTileBinding((CardView) rootView, navTileCardview, navTileImage, navTileText);
    }
    // Example: if nav_tile_text is absent, id holds R.id.nav_tile_text and its full resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
