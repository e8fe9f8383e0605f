/*
 * Binds the thank-you screen, exposing its close button and message text as typed fields over a
 * LinearLayout root. Both inflate overloads end in bind. bind looks up the two views by ID, throws
 * at the first one missing, and otherwise wraps them in one instance.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomButton;
import com.renvodex.te2.core.view.CustomTextView;

public final class FragmentThankYouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomButton closeButton;

  @NonNull
  public final CustomTextView thankYouMessageTextView;

  private FragmentThankYouBinding(@NonNull LinearLayout rootView,
      @NonNull CustomButton closeButton, @NonNull CustomTextView thankYouMessageTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.thankYouMessageTextView = thankYouMessageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root; if attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThankYouBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // closeButton is checked first, so if both views are missing, the exception names
      // closeButton rather than thank_you_message_text_view.
      id = R.id.closeButton;
      CustomButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.thank_you_message_text_view;
      CustomTextView thankYouMessageTextView = rootView.findViewById(id);
      if (thankYouMessageTextView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type throws ClassCastException here.
      return new FragmentThankYouBinding((LinearLayout) rootView, closeButton,
          thankYouMessageTextView);
    }
    // id holds the lookup that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
