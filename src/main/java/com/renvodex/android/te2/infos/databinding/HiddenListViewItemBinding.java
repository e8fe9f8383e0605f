/*
 * Gives typed handles to one row of the hidden list, from the hidden_list_view_item layout: a
 * LinearLayout root with a title and a body CustomTextView. inflate creates a row and bind
 * resolves the two text views, throwing with the first missing id.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class HiddenListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind assigns the cast root here instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout hiddenItemId;

  @NonNull
  public final CustomTextView hiddenListItemBody;

  @NonNull
  public final CustomTextView hiddenListItemTitle;

  private HiddenListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hiddenItemId, @NonNull CustomTextView hiddenListItemBody,
      @NonNull CustomTextView hiddenListItemTitle) {
    this.rootView = rootView;
    this.hiddenItemId = hiddenItemId;
    this.hiddenListItemBody = hiddenListItemBody;
    this.hiddenListItemTitle = hiddenListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HiddenListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form inflates a row that is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiddenListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params for the row; attachToParent true requires a
    // non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.hidden_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiddenListViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root doubles as hiddenItemId, so no id is checked for it; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout hiddenItemId = (LinearLayout) rootView;

      // The body is looked up before the title, so when both are missing the body's id is
      // reported.
      id = R.id.hidden_list_item_body;
      CustomTextView hiddenListItemBody = rootView.findViewById(id);
      if (hiddenListItemBody == null) {
        break missingId;
      }

      id = R.id.hidden_list_item_title;
      CustomTextView hiddenListItemTitle = rootView.findViewById(id);
      if (hiddenListItemTitle == null) {
        break missingId;
      }

      return new HiddenListViewItemBinding((LinearLayout) rootView, hiddenItemId, hiddenListItemBody,
          hiddenListItemTitle);
    }
    // getResourceName converts the remembered id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
