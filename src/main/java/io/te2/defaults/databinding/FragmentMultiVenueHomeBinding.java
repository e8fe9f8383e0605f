/*
 * Binds the multi-venue home screen layout, a RelativeLayout root holding a content LinearLayout
 * and a card list. inflate creates the layout and calls bind, which finds content first and then
 * the RecyclerView, throwing with the name of the first one that is absent. The object keeps only
 * these two views and the root.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class FragmentMultiVenueHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView multiVenueHomeCardRecyclerView;

  private FragmentMultiVenueHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout content,
      @NonNull RecyclerView multiVenueHomeCardRecyclerView) {
    this.rootView = rootView;
    this.content = content;
    this.multiVenueHomeCardRecyclerView = multiVenueHomeCardRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiVenueHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with no parent, the screen is created detached and its layout parameters wait for
    // whichever container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiVenueHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the RelativeLayout root whatever the parent
    // is.
    View root = inflater.inflate(R.layout.fragment_multi_venue_home, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiVenueHomeBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // content is looked up first, so a layout missing both views reports content.
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.multi_venue_home_card_recycler_view;
      // The card list may sit inside content or anywhere else under the root, because findViewById
      // searches every descendant.
      RecyclerView multiVenueHomeCardRecyclerView = rootView.findViewById(id);
      if (multiVenueHomeCardRecyclerView == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the layout root is another type,
      // even when both lookups succeeded.
      return new FragmentMultiVenueHomeBinding((RelativeLayout) rootView, content,
          multiVenueHomeCardRecyclerView);
    }
    // Runs only after a break out of the block, with id left on the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
