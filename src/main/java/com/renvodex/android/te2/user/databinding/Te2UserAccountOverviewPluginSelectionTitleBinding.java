/*
 * Binds a layout that consists of a single TextView, so the root and selectionTitleTextView are
 * the same object and no ID lookup is needed. bind rejects a null root and casts it; any root that
 * is not a TextView throws ClassCastException.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserAccountOverviewPluginSelectionTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView selectionTitleTextView;

  private Te2UserAccountOverviewPluginSelectionTitleBinding(@NonNull TextView rootView,
      @NonNull TextView selectionTitleTextView) {
    this.rootView = rootView;
    this.selectionTitleTextView = selectionTitleTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserAccountOverviewPluginSelectionTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserAccountOverviewPluginSelectionTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.te2_user_account_overview_plugin_selection_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserAccountOverviewPluginSelectionTitleBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime; without this check, the casts would let null
    // into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly instead of being searched by ID, so the view's ID plays no part in
    // binding.
    TextView selectionTitleTextView = (TextView) rootView;

    return new Te2UserAccountOverviewPluginSelectionTitleBinding((TextView) rootView,
        selectionTitleTextView);
  }
}
