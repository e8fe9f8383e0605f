/*
 * Binds the second events-list layout, whose CoordinatorLayout root holds a featured-event frame,
 * an empty-page container and a ViewPager. Both inflate overloads defer to bind. bind resolves the
 * three IDs in order and either builds an instance or throws naming the first missing one.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.renvodex.android.te2.events.R;

public final class FragmentEventsList2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout featuredEventLayout;

  @NonNull
  public final LinearLayout pageEmptyContainer;

  @NonNull
  public final ViewPager pager;

  private FragmentEventsList2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout featuredEventLayout, @NonNull LinearLayout pageEmptyContainer,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.featuredEventLayout = featuredEventLayout;
    this.pageEmptyContainer = pageEmptyContainer;
    this.pager = pager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsList2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout root
    // itself. The block below attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_events_list_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsList2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.featured_event_layout;
      FrameLayout featuredEventLayout = rootView.findViewById(id);
      if (featuredEventLayout == null) {
        break missingId;
      }

      id = R.id.page_empty_container;
      LinearLayout pageEmptyContainer = rootView.findViewById(id);
      if (pageEmptyContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind fails with ClassCastException if it is
      // given a view that is not a CoordinatorLayout.
      return new FragmentEventsList2Binding((CoordinatorLayout) rootView, featuredEventLayout,
          pageEmptyContainer, pager);
    }
    // id still holds the failed lookup, such as R.id.pager when the first two views exist but the
    // pager does not; its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
