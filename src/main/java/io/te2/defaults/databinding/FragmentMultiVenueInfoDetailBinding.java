/*
 * Binds the multi-venue info detail layout, a LinearLayout root holding a section container and a
 * header image. The inflate overloads create the layout without attaching it inside inflate and
 * pass the root to bind. bind resolves the section layout and then the image, and throws with the
 * resource name of the first one missing. On success the object keeps both views and the root,
 * which getRoot returns.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class FragmentMultiVenueInfoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout brandInfoDetailFragmentSectionLayout;

  @NonNull
  public final ImageView brandInfoDetailImage;

  private FragmentMultiVenueInfoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout brandInfoDetailFragmentSectionLayout,
      @NonNull ImageView brandInfoDetailImage) {
    this.rootView = rootView;
    this.brandInfoDetailFragmentSectionLayout = brandInfoDetailFragmentSectionLayout;
    this.brandInfoDetailImage = brandInfoDetailImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiVenueInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached root created here must be added to a container by the caller to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiVenueInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return this layout's root, not the parent, so bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.fragment_multi_venue_info_detail, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiVenueInfoDetailBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The section layout is a LinearLayout nested under the root, separate from rootView itself.
      id = R.id.brand_info_detail_fragment_section_layout;
      LinearLayout brandInfoDetailFragmentSectionLayout = rootView.findViewById(id);
      if (brandInfoDetailFragmentSectionLayout == null) {
        break missingId;
      }

      id = R.id.brand_info_detail_image;
      // An id that matches a view of another class fails this assignment with ClassCastException
      // instead of being reported as missing.
      ImageView brandInfoDetailImage = rootView.findViewById(id);
      if (brandInfoDetailImage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new FragmentMultiVenueInfoDetailBinding((LinearLayout) rootView,
          brandInfoDetailFragmentSectionLayout, brandInfoDetailImage);
    }
    // When both views are absent, the message names only the section layout, because it is
    // searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
