/*
 * View binding for the bottom info layout, holding its title, description and dismiss text views
 * under a ConstraintLayout root. Both inflate overloads create the root, attach it to a parent if
 * asked, and hand it to bind. bind finds the three children in the order description, dismiss,
 * title and throws at the first one that is absent.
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

public final class FragmentBottomInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDismiss;

  @NonNull
  public final TextView tvTitle;

  private FragmentBottomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvDismiss, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvDismiss = tvDismiss;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the view detached until the check below; with attachToParent true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_bottom_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // The lookup uses this ID exactly as written, so the layout must declare the same name.
      id = R.id.tv__dismiss;
      TextView tvDismiss = rootView.findViewById(id);
      if (tvDismiss == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentBottomInfoBinding((ConstraintLayout) rootView, tvDescription, tvDismiss,
          tvTitle);
    }
    // Example: if tv_title is absent, id still holds R.id.tv_title, so the message ends with that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
