/*
 * Wraps the events_detail_choose_location layout, rooted in a LinearLayout, in a typed binding.
 * inflate builds the tree and calls bind, which resolves four children by id in a fixed order. It
 * builds the binding only when all of them exist, and otherwise throws a NullPointerException
 * naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsDetailChooseLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView eventsDetailChooseLocationExitBtn;

  @NonNull
  public final RecyclerView eventsDetailChooseLocationRv;

  @NonNull
  public final TextView titleTv;

  private EventsDetailChooseLocationBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView eventsDetailChooseLocationExitBtn,
      @NonNull RecyclerView eventsDetailChooseLocationRv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.divider = divider;
    this.eventsDetailChooseLocationExitBtn = eventsDetailChooseLocationExitBtn;
    this.eventsDetailChooseLocationRv = eventsDetailChooseLocationRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params. When attachToParent is true it must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.events_detail_choose_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailChooseLocationBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.divider;
      // Typed only as View, so any view class carrying this id passes.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.events_detail_choose_location_exit_btn;
      // The cast to ImageView happens inside the generic findViewById. A differently typed element
      // with this id therefore throws ClassCastException rather than the missing-view error.
      ImageView eventsDetailChooseLocationExitBtn = rootView.findViewById(id);
      if (eventsDetailChooseLocationExitBtn == null) {
        break missingId;
      }

      id = R.id.events_detail_choose_location_rv;
      RecyclerView eventsDetailChooseLocationRv = rootView.findViewById(id);
      if (eventsDetailChooseLocationRv == null) {
        break missingId;
      }

      // ChooseLocationFragmentBinding looks up the same id constant. Each search is limited to its
      // own root's subtree, so the two layouts do not interfere.
      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast last. A root that is not a LinearLayout throws ClassCastException after
      // all lookups succeed.
      return new EventsDetailChooseLocationBinding((LinearLayout) rootView, divider,
          eventsDetailChooseLocationExitBtn, eventsDetailChooseLocationRv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
