/*
 * Wraps an inflated notification bar layout in typed references to its title text, image and two
 * text views used as dismiss and action controls, under a ConstraintLayout root. The inflate
 * methods build the tree and pass it to bind, which looks up the four children in order. The first
 * one that is missing stops the lookup with an exception naming its resource, so a constructed
 * instance always holds all four views.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.refapp.R;

public final class SnackNotificationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a TextView even though its id names a button, so only TextView and View methods are
   * available without a further cast.
   */
  @NonNull
  public final TextView notificationDismissButton;

  @NonNull
  public final TextView notificationDoSomethingButton;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationTitleTextView;

  private SnackNotificationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView notificationDismissButton,
      @NonNull TextView notificationDoSomethingButton, @NonNull ImageView notificationImageView,
      @NonNull TextView notificationTitleTextView) {
    this.rootView = rootView;
    this.notificationDismissButton = notificationDismissButton;
    this.notificationDoSomethingButton = notificationDoSomethingButton;
    this.notificationImageView = notificationImageView;
    this.notificationTitleTextView = notificationTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackNotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackNotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.snack_notification_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackNotificationBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.notification_dismiss_button;
      // Each lookup also checks the root itself, and a view of another class under this id throws
      // ClassCastException.
      TextView notificationDismissButton = rootView.findViewById(id);
      if (notificationDismissButton == null) {
        break missingId;
      }

      id = R.id.notification_do_something_button;
      TextView notificationDoSomethingButton = rootView.findViewById(id);
      if (notificationDoSomethingButton == null) {
        break missingId;
      }

      id = R.id.notification_image_view;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notification_title_text_view;
      TextView notificationTitleTextView = rootView.findViewById(id);
      if (notificationTitleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SnackNotificationBarBinding((ConstraintLayout) rootView,
          notificationDismissButton, notificationDoSomethingButton, notificationImageView,
          notificationTitleTextView);
    }
    // For example, if the two text views are found but notification_image_view is not, the title
    // view is never looked up and the message names notification_image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
