/*
 * Binds the events_detail_location_tag_view layout, a LinearLayout root holding an icon and two
 * text views, to typed fields. inflate builds the view tree and hands it to bind. bind looks up
 * each child by ID and throws with the missing view's resource name if one is absent.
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

public final class EventsDetailLocationTagViewBinding implements ViewBinding {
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

  private EventsDetailLocationTagViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tagIconIv, @NonNull TextView tagLabelTv, @NonNull LinearLayout tagRootCl,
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
  public static EventsDetailLocationTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailLocationTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching, though parent still supplies layout
    // parameters. addView attaches only when asked, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.events_detail_location_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailLocationTagViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed.
    // getResourceName turns that ID into the exception message.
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

      // tagRootCl is taken from the root itself rather than found by ID, so it and rootView refer
      // to the same LinearLayout. A root of another type fails here with a ClassCastException.
      LinearLayout tagRootCl = (LinearLayout) rootView;

      id = R.id.tag_value_tv;
      TextView tagValueTv = rootView.findViewById(id);
      if (tagValueTv == null) {
        break missingId;
      }

      return new EventsDetailLocationTagViewBinding((LinearLayout) rootView, tagIconIv, tagLabelTv,
          tagRootCl, tagValueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
