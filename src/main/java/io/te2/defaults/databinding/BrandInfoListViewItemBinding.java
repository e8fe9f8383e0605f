/*
 * Wraps the brand_info_list_view_item layout, a RelativeLayout root with one CustomTextView, in a
 * typed object. Both inflate methods end in bind, which finds the text view by ID and throws a
 * NullPointerException naming that ID when it is missing.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.view.CustomTextView;

import io.te2.defaults.R;

public final class BrandInfoListViewItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextView infoListItemText;

  private BrandInfoListViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView infoListItemText) {
    this.rootView = rootView;
    this.infoListItemText = infoListItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandInfoListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandInfoListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns the layout root that bind expects rather
    // than the parent.
    View root = inflater.inflate(R.layout.brand_info_list_view_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandInfoListViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The only lookup, so reaching the throw always means info_list_item_text was not found under
    // the root.
    missingId: {
      id = R.id.info_list_item_text;
      CustomTextView infoListItemText = (CustomTextView) rootView.findViewById(id);
      if (infoListItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new BrandInfoListViewItemBinding((RelativeLayout) rootView, infoListItemText);
    }
    // getResourceName turns the missing ID into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
