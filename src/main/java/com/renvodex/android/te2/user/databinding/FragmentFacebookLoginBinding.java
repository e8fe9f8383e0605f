/*
 * Binds the fragment_facebook_login layout, whose root is itself a Facebook SDK LoginButton with
 * no looked-up children. bind only casts the inflated view, so getRoot is the sole way to reach
 * the button.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;
import com.renvodex.android.te2.user.R;

public final class FragmentFacebookLoginBinding implements ViewBinding {
  @NonNull
  private final LoginButton rootView;

  private FragmentFacebookLoginBinding(@NonNull LoginButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LoginButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFacebookLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFacebookLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_facebook_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFacebookLoginBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so null input is rejected explicitly with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException.
    return new FragmentFacebookLoginBinding((LoginButton) rootView);
  }
}
