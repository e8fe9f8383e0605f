/*
 * View binding for the menu tile action item layout, holding a single label, a CustomTextView,
 * under a RelativeLayout root. The inflate overloads build the root and pass it to bind, which
 * requires the label by ID and throws, naming that ID, if it is absent.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class MenuTileItemActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView itemLabel;

  private MenuTileItemActionBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView itemLabel) {
    this.rootView = rootView;
    this.itemLabel = itemLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTileItemActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTileItemActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params for that parent and leaves attaching
    // to the check below.
    View root = inflater.inflate(R.layout.menu_tile_item_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTileItemActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_label;
      // findViewById is generic, so the result is cast to CustomTextView; a view of another class
      // under this ID would throw ClassCastException.
      CustomTextView itemLabel = rootView.findViewById(id);
      if (itemLabel == null) {
        break missingId;
      }

      return new MenuTileItemActionBinding((RelativeLayout) rootView, itemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
