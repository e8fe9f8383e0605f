/*
 * View binding for the menu tile item layout: a label and a value, both CustomTextViews, plus a
 * selection image, under a RelativeLayout root. Inflation always ends in bind. bind looks the
 * three views up in the order label, selected image, value, and at the first absent one throws
 * with that ID's resource name.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class MenuTileItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView itemLabel;

  @NonNull
  public final ImageView itemSelectedImage;

  @NonNull
  public final CustomTextView itemValue;

  private MenuTileItemBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView itemLabel,
      @NonNull ImageView itemSelectedImage, @NonNull CustomTextView itemValue) {
    this.rootView = rootView;
    this.itemLabel = itemLabel;
    this.itemSelectedImage = itemSelectedImage;
    this.itemValue = itemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches the root later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since addView is reached only in that
    // case.
    View root = inflater.inflate(R.layout.menu_tile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTileItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_label;
      CustomTextView itemLabel = rootView.findViewById(id);
      if (itemLabel == null) {
        break missingId;
      }

      // id is updated before each lookup, so if the image is missing the error path after the
      // block reports this ID.
      id = R.id.item_selected_image;
      ImageView itemSelectedImage = rootView.findViewById(id);
      if (itemSelectedImage == null) {
        break missingId;
      }

      id = R.id.item_value;
      CustomTextView itemValue = rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which throws ClassCastException if the layout's root
      // has another type.
      return new MenuTileItemBinding((RelativeLayout) rootView, itemLabel, itemSelectedImage,
          itemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
