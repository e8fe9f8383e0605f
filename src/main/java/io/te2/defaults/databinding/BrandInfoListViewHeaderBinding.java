/*
 * Wraps the brand_info_list_view_header layout, a FrameLayout root holding one CustomTextView, in
 * a typed object. The inflate methods create the tree and pass it to bind, which finds the text
 * view by ID and throws a NullPointerException naming the ID if it is absent.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.view.CustomTextView;

import io.te2.defaults.R;

public final class BrandInfoListViewHeaderBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a FrameLayout, the type bind casts to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView infoListViewHeaderTextView;

  private BrandInfoListViewHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView infoListViewHeaderTextView) {
    this.rootView = rootView;
    this.infoListViewHeaderTextView = infoListViewHeaderTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandInfoListViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandInfoListViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that the inflater returns the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.brand_info_list_view_header, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandInfoListViewHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one lookup, a break here always means info_list_view_header_text_view was not
    // found.
    missingId: {
      id = R.id.info_list_view_header_text_view;
      CustomTextView infoListViewHeaderTextView = (CustomTextView) rootView.findViewById(id);
      if (infoListViewHeaderTextView == null) {
        break missingId;
      }

      // ClassCastException follows if the view given to bind is not a FrameLayout.
      return new BrandInfoListViewHeaderBinding((FrameLayout) rootView, infoListViewHeaderTextView);
    }
    // The ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
