/*
 * View binding for the snack notification bar layout: it inflates that layout and holds typed
 * references to its image, its title text and its right-hand button. Both inflate overloads end in
 * bind, which looks up each required child by ID and throws if one is absent, so every built
 * instance has all three views set. The root must be a ConstraintLayout, because bind casts it.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

public final class CoreSnackNotificationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final TextView notificationRightButton;

  @NonNull
  public final TextView notificationTitleTextView;

  private CoreSnackNotificationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationImageView, @NonNull TextView notificationRightButton,
      @NonNull TextView notificationTitleTextView) {
    this.rootView = rootView;
    this.notificationImageView = notificationImageView;
    this.notificationRightButton = notificationRightButton;
    this.notificationTitleTextView = notificationTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreSnackNotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreSnackNotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // attaching; the root is added below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.core_snack_notification_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreSnackNotificationBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the missing ID,
    // which the code after the block turns into a resource name for the error message.
    missingId: {
      id = R.id.notification_image_view;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notification_right_button;
      TextView notificationRightButton = rootView.findViewById(id);
      if (notificationRightButton == null) {
        break missingId;
      }

      id = R.id.notification_title_text_view;
      TextView notificationTitleTextView = rootView.findViewById(id);
      if (notificationTitleTextView == null) {
        break missingId;
      }

      return new CoreSnackNotificationBarBinding((ConstraintLayout) rootView, notificationImageView,
          notificationRightButton, notificationTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
