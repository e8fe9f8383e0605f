/*
 * Binds the spinner_rows layout, a LinearLayout root with a single CustomTextView named label, for
 * use as one row view. inflate builds the root, and bind checks that the label child exists before
 * wrapping both.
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

public final class SpinnerRowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView label;

  private SpinnerRowsBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerRowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached, and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerRowsBinding bind(@NonNull View rootView) {
    // The first view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.label;
      // This is the only lookup, so a failure here always reports the label ID.
      CustomTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new SpinnerRowsBinding((LinearLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
