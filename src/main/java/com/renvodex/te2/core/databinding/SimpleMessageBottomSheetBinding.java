/*
 * View binding for a simple bottom sheet message layout, holding the message text, a dismiss text
 * and the root under the name linearLayout. bind looks up the message text and then the dismiss
 * text, and throws at the first one that is absent. The linearLayout field is not looked up; it is
 * the root ConstraintLayout itself.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

public final class SimpleMessageBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetMessageText;

  @NonNull
  public final TextView dismissText;

  @NonNull
  public final ConstraintLayout linearLayout;

  private SimpleMessageBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetMessageText, @NonNull TextView dismissText,
      @NonNull ConstraintLayout linearLayout) {
    this.rootView = rootView;
    this.bottomSheetMessageText = bottomSheetMessageText;
    this.dismissText = dismissText;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleMessageBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleMessageBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent supplies layout params; a true attachToParent then adds the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.simple_message_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleMessageBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomSheetMessageText;
      TextView bottomSheetMessageText = rootView.findViewById(id);
      if (bottomSheetMessageText == null) {
        break missingId;
      }

      id = R.id.dismissText;
      TextView dismissText = rootView.findViewById(id);
      if (dismissText == null) {
        break missingId;
      }

      // The root serves as this field, so no ID lookup happens, and a root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-view error.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      return new SimpleMessageBottomSheetBinding((ConstraintLayout) rootView,
          bottomSheetMessageText, dismissText, linearLayout);
    }
    // Example: if dismissText is absent, id holds R.id.dismissText and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
