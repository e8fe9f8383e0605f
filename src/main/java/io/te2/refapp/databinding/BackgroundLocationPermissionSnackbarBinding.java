/*
 * Wraps an inflated background location permission snackbar in typed references to its message
 * text, its icon and two buttons. Its ConstraintLayout root is also exposed as linearLayout.
 * Callers inflate through either inflate method or pass an existing tree to bind. bind resolves
 * each child in a fixed order and throws on the first missing one, so every field of a built
 * instance is non-null.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.refapp.R;

public final class BackgroundLocationPermissionSnackbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backgroundLocationTextview;

  @NonNull
  public final ImageView connectivitySnackbarImageview;

  /**
   * Holds the root ConstraintLayout, which is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final Button snackbarAllowAccessButton;

  @NonNull
  public final Button snackbarDismissButton;

  private BackgroundLocationPermissionSnackbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backgroundLocationTextview,
      @NonNull ImageView connectivitySnackbarImageview, @NonNull ConstraintLayout linearLayout,
      @NonNull Button snackbarAllowAccessButton, @NonNull Button snackbarDismissButton) {
    this.rootView = rootView;
    this.backgroundLocationTextview = backgroundLocationTextview;
    this.connectivitySnackbarImageview = connectivitySnackbarImageview;
    this.linearLayout = linearLayout;
    this.snackbarAllowAccessButton = snackbarAllowAccessButton;
    this.snackbarDismissButton = snackbarDismissButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundLocationPermissionSnackbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root has no parent until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundLocationPermissionSnackbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters; with attachToParent
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.background_location_permission_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundLocationPermissionSnackbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.background_location_textview;
      TextView backgroundLocationTextview = rootView.findViewById(id);
      if (backgroundLocationTextview == null) {
        break missingId;
      }

      id = R.id.connectivity_snackbar_imageview;
      ImageView connectivitySnackbarImageview = rootView.findViewById(id);
      if (connectivitySnackbarImageview == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so the layout's top view must itself be a
      // ConstraintLayout.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.snackbar_allow_access_button;
      // The view found under this id must be a Button or one of its subclasses, or the assignment
      // throws ClassCastException.
      Button snackbarAllowAccessButton = rootView.findViewById(id);
      if (snackbarAllowAccessButton == null) {
        break missingId;
      }

      id = R.id.snackbar_dismiss_button;
      Button snackbarDismissButton = rootView.findViewById(id);
      if (snackbarDismissButton == null) {
        break missingId;
      }

      return new BackgroundLocationPermissionSnackbarBinding((ConstraintLayout) rootView,
          backgroundLocationTextview, connectivitySnackbarImageview, linearLayout,
          snackbarAllowAccessButton, snackbarDismissButton);
    }
    // Only the first missing view is reported. For example, if the text view and image view are
    // found but snackbar_allow_access_button is not, the dismiss button is never looked up and the
    // message names snackbar_allow_access_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
