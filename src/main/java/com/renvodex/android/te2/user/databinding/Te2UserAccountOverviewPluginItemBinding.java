/*
 * Binds a list item layout made of a LinearLayout root and one TextView for the item title. Either
 * inflate overload ends in bind. bind finds the title by ID and throws, naming that ID, when it is
 * absent.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserAccountOverviewPluginItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleTextView;

  private Te2UserAccountOverviewPluginItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleTextView) {
    this.rootView = rootView;
    this.itemTitleTextView = itemTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater cannot build layout params for the root from a parent, and
   * the root is not attached.
   */
  @NonNull
  public static Te2UserAccountOverviewPluginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserAccountOverviewPluginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build the root's layout
    // params from parent without adding it; addView follows only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.te2_user_account_overview_plugin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserAccountOverviewPluginItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The only lookup, so any missing-view exception from this class names item_title_text_view.
      id = R.id.item_title_text_view;
      TextView itemTitleTextView = rootView.findViewById(id);
      if (itemTitleTextView == null) {
        break missingId;
      }

      // Root cast to LinearLayout; any other root type throws ClassCastException.
      return new Te2UserAccountOverviewPluginItemBinding((LinearLayout) rootView,
          itemTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
