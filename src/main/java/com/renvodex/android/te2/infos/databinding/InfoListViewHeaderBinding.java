/*
 * Binds the info list header layout, a FrameLayout root holding a single TextView. Either inflate
 * overload creates the layout and calls bind. bind resolves that one text view or throws a
 * NullPointerException naming it.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class InfoListViewHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView infoListViewHeaderTextView;

  private InfoListViewHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView infoListViewHeaderTextView) {
    this.rootView = rootView;
    this.infoListViewHeaderTextView = infoListViewHeaderTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoListViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoListViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters, and attaching is done below. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.info_list_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoListViewHeaderBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // With a single lookup, the only break out of this block is a missing header text view, so the
    // exception message always names that view.
    missingId: {
      id = R.id.info_list_view_header_text_view;
      TextView infoListViewHeaderTextView = rootView.findViewById(id);
      if (infoListViewHeaderTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new InfoListViewHeaderBinding((FrameLayout) rootView, infoListViewHeaderTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
