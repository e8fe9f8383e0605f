/*
 * Binds the info subitem layout, a LinearLayout root holding a title and a body CustomTextView.
 * The inflate overloads delegate to bind. bind looks up the body and then the title, and stops at
 * the first one missing with a NullPointerException that names it. On success, both fields refer
 * to views inside the returned root.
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

public final class InfoSubitemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView infoSubitemBodyTextView;

  @NonNull
  public final CustomTextView infoSubitemTitleTextView;

  private InfoSubitemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView infoSubitemBodyTextView,
      @NonNull CustomTextView infoSubitemTitleTextView) {
    this.rootView = rootView;
    this.infoSubitemBodyTextView = infoSubitemBodyTextView;
    this.infoSubitemTitleTextView = infoSubitemTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSubitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSubitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only, and the check below decides attachment.
    // attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.info_subitem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSubitemLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Because the body lookup comes first, a layout missing both views reports
    // info_subitem_body_text_view, not the title.
    missingId: {
      id = R.id.info_subitem_body_text_view;
      CustomTextView infoSubitemBodyTextView = rootView.findViewById(id);
      if (infoSubitemBodyTextView == null) {
        break missingId;
      }

      id = R.id.info_subitem_title_text_view;
      CustomTextView infoSubitemTitleTextView = rootView.findViewById(id);
      if (infoSubitemTitleTextView == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a LinearLayout, even after both
      // lookups succeed.
      return new InfoSubitemLayoutBinding((LinearLayout) rootView, infoSubitemBodyTextView,
          infoSubitemTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
