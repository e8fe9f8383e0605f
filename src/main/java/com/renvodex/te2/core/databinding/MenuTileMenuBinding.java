/*
 * View binding for the menu tile menu layout, holding the inner LinearLayout inside a CardView
 * root. bind requires that one child by ID and throws a NullPointerException naming it if it is
 * absent. The inflate overloads only create the root and pass it on.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

public final class MenuTileMenuBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout linearLayout;

  private MenuTileMenuBinding(@NonNull CardView rootView, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTileMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the root is added to it below when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.menu_tile_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTileMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linear_layout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new MenuTileMenuBinding((CardView) rootView, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
