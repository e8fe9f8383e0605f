/*
 * Binds the info list row layout, a LinearLayout root with one TextView for the row text. The
 * inflate overloads hand the root to bind. bind fails with a NullPointerException naming the text
 * view when it is absent.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class InfoListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoListItemText;

  private InfoListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoListItemText) {
    this.rootView = rootView;
    this.infoListItemText = infoListItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is not attached and gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only, and attaching happens in the next step. A true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.info_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoListViewItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.info_list_item_text;
      TextView infoListItemText = rootView.findViewById(id);
      if (infoListItemText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // after the text view was found.
      return new InfoListViewItemBinding((LinearLayout) rootView, infoListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
