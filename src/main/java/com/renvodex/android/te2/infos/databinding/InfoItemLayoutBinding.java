/*
 * Binds an info item layout made of a LinearLayout root that holds a title and a body
 * CustomTextView. The inflate overloads pass the new root to bind. bind finds the body first and
 * then the title. If either is absent, it throws a NullPointerException whose message carries the
 * missing view's resource name.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class InfoItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView infoItemBodyTextView;

  @NonNull
  public final CustomTextView infoItemTitleTextView;

  private InfoItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView infoItemBodyTextView,
      @NonNull CustomTextView infoItemTitleTextView) {
    this.rootView = rootView;
    this.infoItemBodyTextView = infoItemBodyTextView;
    this.infoItemTitleTextView = infoItemTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching is left to the check below. A true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.info_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoItemLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // The body is searched before the title. If the body is present but the title is not, id ends
    // as info_item_title_text_view and the message names that view.
    missingId: {
      id = R.id.info_item_body_text_view;
      CustomTextView infoItemBodyTextView = rootView.findViewById(id);
      if (infoItemBodyTextView == null) {
        break missingId;
      }

      id = R.id.info_item_title_text_view;
      CustomTextView infoItemTitleTextView = rootView.findViewById(id);
      if (infoItemTitleTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though both text
      // views were found.
      return new InfoItemLayoutBinding((LinearLayout) rootView, infoItemBodyTextView,
          infoItemTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
