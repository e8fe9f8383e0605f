/*
 * Binds the brand_info_section layout, a LinearLayout root holding a description and a title
 * CustomTextView, to typed fields. The inflate methods create the tree and pass its root to bind,
 * which can also wrap a tree the caller already has. bind finds the description first and the
 * title second, and throws a NullPointerException naming the first of the two IDs that is missing.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.view.CustomTextView;

import io.te2.defaults.R;

public final class BrandInfoSectionBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it as LinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView brandInfoDetailSectionDescriptionText;

  @NonNull
  public final CustomTextView brandInfoDetailSectionTitleText;

  private BrandInfoSectionBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView brandInfoDetailSectionDescriptionText,
      @NonNull CustomTextView brandInfoDetailSectionTitleText) {
    this.rootView = rootView;
    this.brandInfoDetailSectionDescriptionText = brandInfoDetailSectionDescriptionText;
    this.brandInfoDetailSectionTitleText = brandInfoDetailSectionTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandInfoSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandInfoSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root instead of the parent; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.brand_info_section, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandInfoSectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.brand_info_detail_section_description_text;
      CustomTextView brandInfoDetailSectionDescriptionText = (CustomTextView) rootView.findViewById(id);
      if (brandInfoDetailSectionDescriptionText == null) {
        break missingId;
      }

      // Runs only if the description was found, so a layout missing both views reports only the
      // description ID.
      id = R.id.brand_info_detail_section_title_text;
      CustomTextView brandInfoDetailSectionTitleText = (CustomTextView) rootView.findViewById(id);
      if (brandInfoDetailSectionTitleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a view that is not a LinearLayout.
      return new BrandInfoSectionBinding((LinearLayout) rootView,
          brandInfoDetailSectionDescriptionText, brandInfoDetailSectionTitleText);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
