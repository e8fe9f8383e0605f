/*
 * Binds the events_search_category_list_item layout, a ConstraintLayout root with an icon image
 * and a name text. Instances come from inflate, which calls bind, or from bind on an existing
 * view. A missing child produces a NullPointerException naming its resource.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsSearchCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eventsSearchCategoryItemIconIv;

  @NonNull
  public final TextView eventsSearchCategoryItemNameTv;

  private EventsSearchCategoryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eventsSearchCategoryItemIconIv,
      @NonNull TextView eventsSearchCategoryItemNameTv) {
    this.rootView = rootView;
    this.eventsSearchCategoryItemIconIv = eventsSearchCategoryItemIconIv;
    this.eventsSearchCategoryItemNameTv = eventsSearchCategoryItemNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSearchCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSearchCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call and done with addView only when attachToParent is
    // true. That path requires a non-null parent.
    View root = inflater.inflate(R.layout.events_search_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSearchCategoryListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go icon then name, with id updated first each time. After a break, id names the
    // first child that is absent, for example the icon ID when neither exists.
    missingId: {
      id = R.id.events_search_category_item_icon_iv;
      ImageView eventsSearchCategoryItemIconIv = rootView.findViewById(id);
      if (eventsSearchCategoryItemIconIv == null) {
        break missingId;
      }

      id = R.id.events_search_category_item_name_tv;
      TextView eventsSearchCategoryItemNameTv = rootView.findViewById(id);
      if (eventsSearchCategoryItemNameTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a differently typed root fails with a
      // ClassCastException after both children are found.
      return new EventsSearchCategoryListItemBinding((ConstraintLayout) rootView,
          eventsSearchCategoryItemIconIv, eventsSearchCategoryItemNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
