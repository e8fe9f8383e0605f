/*
 * Wraps the notification_badge layout, giving direct access to its single notificationsBadge image
 * view alongside the ConstraintLayout root. inflate builds the tree and passes its root to bind.
 * bind either finds that one child or throws a NullPointerException naming the missing id.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class NotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView notificationsBadge;

  private NotificationBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView notificationsBadge) {
    this.rootView = rootView;
    this.notificationsBadge = notificationsBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the layout params fit it. Adding happens separately below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBadgeBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.notifications_badge;
      ImageView notificationsBadge = rootView.findViewById(id);
      if (notificationsBadge == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root class
      // raises ClassCastException here.
      return new NotificationBadgeBinding((ConstraintLayout) rootView, notificationsBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
