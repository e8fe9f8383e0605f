/*
 * Binds the home_nav_tile_layout layout: a LinearLayout root containing three tiles, each with the
 * home_nav_tile structure. bind finds each tile root by ID and passes it to
 * HomeNavTileBinding.bind. The result nests three tile bindings whose fields reach each tile's
 * card, image and text. Checks run in the order one, three, two. A missing tile root, or a missing
 * view inside a tile, stops binding with a NullPointerException.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeNavTileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout homeNavTileLayout;

  @NonNull
  public final HomeNavTileBinding navTileOne;

  @NonNull
  public final HomeNavTileBinding navTileThree;

  @NonNull
  public final HomeNavTileBinding navTileTwo;

  private HomeNavTileLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout homeNavTileLayout, @NonNull HomeNavTileBinding navTileOne,
      @NonNull HomeNavTileBinding navTileThree, @NonNull HomeNavTileBinding navTileTwo) {
    this.rootView = rootView;
    this.homeNavTileLayout = homeNavTileLayout;
    this.navTileOne = navTileOne;
    this.navTileThree = navTileThree;
    this.navTileTwo = navTileTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeNavTileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeNavTileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_nav_tile_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeNavTileLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      LinearLayout homeNavTileLayout = (LinearLayout) rootView;

      id = R.id.nav_tile_one;
      // Held as a plain View, because HomeNavTileBinding.bind does the CardView cast and the child
      // checks.
      View navTileOne = rootView.findViewById(id);
      if (navTileOne == null) {
        break missingId;
      }
      // If this tile lacks nav_tile_image or nav_tile_text, HomeNavTileBinding.bind throws with
      // that inner ID, not nav_tile_one, and the message below is never built.
      HomeNavTileBinding binding_navTileOne = HomeNavTileBinding.bind(navTileOne);

      id = R.id.nav_tile_three;
      // Example: if nav_tile_one binds but nav_tile_three is absent, id is R.id.nav_tile_three
      // when breaking out, and nav_tile_two is never looked up.
      View navTileThree = rootView.findViewById(id);
      if (navTileThree == null) {
        break missingId;
      }
      HomeNavTileBinding binding_navTileThree = HomeNavTileBinding.bind(navTileThree);

      id = R.id.nav_tile_two;
      View navTileTwo = rootView.findViewById(id);
      if (navTileTwo == null) {
        break missingId;
      }
      HomeNavTileBinding binding_navTileTwo = HomeNavTileBinding.bind(navTileTwo);

      // The arguments go in the order one, three, two to match the constructor's parameters, not
      // the tiles' numbering.
      return new HomeNavTileLayoutBinding((LinearLayout) rootView, homeNavTileLayout,
          binding_navTileOne, binding_navTileThree, binding_navTileTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
