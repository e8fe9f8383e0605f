/*
 * Binds the events_detail_tag_view layout to typed fields for its icon, label and value views
 * under a LinearLayout root. inflate creates the tree and calls bind. bind resolves each child by
 * ID, and once it succeeds every field is non-null.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsDetailTagViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tagIconIv;

  @NonNull
  public final TextView tagLabelTv;

  @NonNull
  public final LinearLayout tagRootCl;

  @NonNull
  public final TextView tagValueTv;

  private EventsDetailTagViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView tagIconIv,
      @NonNull TextView tagLabelTv, @NonNull LinearLayout tagRootCl,
      @NonNull TextView tagValueTv) {
    this.rootView = rootView;
    this.tagIconIv = tagIconIv;
    this.tagLabelTv = tagLabelTv;
    this.tagRootCl = tagRootCl;
    this.tagValueTv = tagValueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that attaching is left to the explicit addView. In that step a
    // null parent with attachToParent true fails.
    View root = inflater.inflate(R.layout.events_detail_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailTagViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: icon, label, value. id always holds the ID being searched,
    // so the thrown message names the first view that is absent, for example tag_label_tv when
    // only the icon exists.
    missingId: {
      id = R.id.tag_icon_iv;
      ImageView tagIconIv = rootView.findViewById(id);
      if (tagIconIv == null) {
        break missingId;
      }

      id = R.id.tag_label_tv;
      TextView tagLabelTv = rootView.findViewById(id);
      if (tagLabelTv == null) {
        break missingId;
      }

      // This is the root cast rather than a search, so tagRootCl and rootView are the same object.
      // A root that is not a LinearLayout throws a ClassCastException before the value lookup.
      LinearLayout tagRootCl = (LinearLayout) rootView;

      id = R.id.tag_value_tv;
      TextView tagValueTv = rootView.findViewById(id);
      if (tagValueTv == null) {
        break missingId;
      }

      return new EventsDetailTagViewBinding((LinearLayout) rootView, tagIconIv, tagLabelTv,
          tagRootCl, tagValueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
