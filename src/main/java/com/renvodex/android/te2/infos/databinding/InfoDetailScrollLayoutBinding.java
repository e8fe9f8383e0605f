/*
 * Binds the info detail layout, whose root is a NestedScrollView around a content LinearLayout
 * with a title and a description text view. The inflate overloads delegate to bind. bind finds the
 * content layout, description and title by id, and reuses the root itself as the scroll view
 * field. As a result, getRoot and infoDetailNestedScrollView return the same object.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class InfoDetailScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout infoDetailContentLinearLayout;

  @NonNull
  public final TextView infoDetailDescriptionTextView;

  /**
   * Refers to the same instance as the root, not to a separate child found by id.
   */
  @NonNull
  public final NestedScrollView infoDetailNestedScrollView;

  @NonNull
  public final TextView infoDetailTitleTextView;

  private InfoDetailScrollLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout infoDetailContentLinearLayout,
      @NonNull TextView infoDetailDescriptionTextView,
      @NonNull NestedScrollView infoDetailNestedScrollView,
      @NonNull TextView infoDetailTitleTextView) {
    this.rootView = rootView;
    this.infoDetailContentLinearLayout = infoDetailContentLinearLayout;
    this.infoDetailDescriptionTextView = infoDetailDescriptionTextView;
    this.infoDetailNestedScrollView = infoDetailNestedScrollView;
    this.infoDetailTitleTextView = infoDetailTitleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDetailScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is created without container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDetailScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here, and attaching happens in the next
    // step. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.info_detail_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDetailScrollLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.info_detail_content_linear_layout;
      LinearLayout infoDetailContentLinearLayout = rootView.findViewById(id);
      if (infoDetailContentLinearLayout == null) {
        break missingId;
      }

      id = R.id.info_detail_description_text_view;
      TextView infoDetailDescriptionTextView = rootView.findViewById(id);
      if (infoDetailDescriptionTextView == null) {
        break missingId;
      }

      // No id is looked up for the scroll view because it is the root itself. A root of another
      // type throws ClassCastException here, before the title lookup runs. id keeps its previous
      // value, but the next break can only follow a fresh assignment.
      NestedScrollView infoDetailNestedScrollView = (NestedScrollView) rootView;

      id = R.id.info_detail_title_text_view;
      TextView infoDetailTitleTextView = rootView.findViewById(id);
      if (infoDetailTitleTextView == null) {
        break missingId;
      }

      // The same cast root is passed twice, once as the private root and once as the public scroll
      // view field.
      return new InfoDetailScrollLayoutBinding((NestedScrollView) rootView,
          infoDetailContentLinearLayout, infoDetailDescriptionTextView, infoDetailNestedScrollView,
          infoDetailTitleTextView);
    }
    // id holds the content, description or title id, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
