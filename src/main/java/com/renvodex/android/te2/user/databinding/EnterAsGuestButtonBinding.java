/*
 * Binds the enter_as_guest_button layout, whose only view is a CustomButton that is also its root.
 * bind does no ID lookup: it casts the given view and stores it both as the root and as
 * enterAsGuestButton, so both refer to the same object.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomButton;

public final class EnterAsGuestButtonBinding implements ViewBinding {
  @NonNull
  private final CustomButton rootView;

  @NonNull
  public final CustomButton enterAsGuestButton;

  private EnterAsGuestButtonBinding(@NonNull CustomButton rootView,
      @NonNull CustomButton enterAsGuestButton) {
    this.rootView = rootView;
    this.enterAsGuestButton = enterAsGuestButton;
  }

  @Override
  @NonNull
  public CustomButton getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterAsGuestButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterAsGuestButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.enter_as_guest_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterAsGuestButtonBinding bind(@NonNull View rootView) {
    // bind reads no child views that would otherwise fail on null, so a null root is rejected here
    // as a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomButton throws ClassCastException here.
    CustomButton enterAsGuestButton = (CustomButton) rootView;

    return new EnterAsGuestButtonBinding((CustomButton) rootView, enterAsGuestButton);
  }
}
