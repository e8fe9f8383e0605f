/*
 * Binds the home_screen_label layout, whose whole tree is a single TextView. bind does no ID
 * lookups. It casts the root and uses it for both the root and the label field, so it fails only
 * on a null view or a view that is not a TextView.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeScreenLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView homeScreenLabel;

  private HomeScreenLabelBinding(@NonNull TextView rootView, @NonNull TextView homeScreenLabel) {
    this.rootView = rootView;
    this.homeScreenLabel = homeScreenLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_screen_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenLabelBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at run time, so this explicit check fails early
    // with the parameter's name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // homeScreenLabel and rootView end up as the same object.
    TextView homeScreenLabel = (TextView) rootView;

    return new HomeScreenLabelBinding((TextView) rootView, homeScreenLabel);
  }
}
