/*
 * Binds the notification_bar layout, whose root is a RelativeLayout, to eight typed child
 * references: an image and the FrameLayout holding it, four text views, two TextViews named as
 * left and right buttons, and a plain View. An instance comes only from bind, called directly on
 * an existing view or through inflate after the layout is built. bind checks every child before
 * constructing, so a returned binding never holds a null reference.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class NotificationBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup without a cast.
   */
  @NonNull
  public final View notificationCouponWhiteFiller;

  @NonNull
  public final TextView notificationDescriptionTextView;

  @NonNull
  public final ImageView notificationImageView;

  /**
   * Looked up by its own id, independently of notificationImageView; bind fails if either one is
   * missing.
   */
  @NonNull
  public final FrameLayout notificationImageViewContainer;

  @NonNull
  public final TextView notificationLeftButton;

  @NonNull
  public final TextView notificationRightButton;

  @NonNull
  public final TextView notificationSavingsTextView;

  @NonNull
  public final TextView notificationTitleTextView;

  /**
   * Private, so callers can't build a binding with unchecked references; the arguments are stored
   * as given.
   */
  private NotificationBarBinding(@NonNull RelativeLayout rootView,
      @NonNull View notificationCouponWhiteFiller,
      @NonNull TextView notificationDescriptionTextView, @NonNull ImageView notificationImageView,
      @NonNull FrameLayout notificationImageViewContainer,
      @NonNull TextView notificationLeftButton, @NonNull TextView notificationRightButton,
      @NonNull TextView notificationSavingsTextView, @NonNull TextView notificationTitleTextView) {
    this.rootView = rootView;
    this.notificationCouponWhiteFiller = notificationCouponWhiteFiller;
    this.notificationDescriptionTextView = notificationDescriptionTextView;
    this.notificationImageView = notificationImageView;
    this.notificationImageViewContainer = notificationImageViewContainer;
    this.notificationLeftButton = notificationLeftButton;
    this.notificationRightButton = notificationRightButton;
    this.notificationSavingsTextView = notificationSavingsTextView;
    this.notificationTitleTextView = notificationTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to make matching layout params, since attachToRoot is false.
    // The addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in declaration order, from the coupon filler to the title text, so the reported id
   * is the earliest missing one. For example, a tree lacking only notification_savings_text_view
   * passes six lookups and reports that id on the seventh.
   */
  @NonNull
  public static NotificationBarBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.notification_coupon_white_filler;
      View notificationCouponWhiteFiller = rootView.findViewById(id);
      if (notificationCouponWhiteFiller == null) {
        break missingId;
      }

      id = R.id.notification_description_text_view;
      TextView notificationDescriptionTextView = rootView.findViewById(id);
      if (notificationDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.notification_image_view;
      ImageView notificationImageView = rootView.findViewById(id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notification_image_view_container;
      FrameLayout notificationImageViewContainer = rootView.findViewById(id);
      if (notificationImageViewContainer == null) {
        break missingId;
      }

      id = R.id.notification_left_button;
      TextView notificationLeftButton = rootView.findViewById(id);
      if (notificationLeftButton == null) {
        break missingId;
      }

      id = R.id.notification_right_button;
      TextView notificationRightButton = rootView.findViewById(id);
      if (notificationRightButton == null) {
        break missingId;
      }

      id = R.id.notification_savings_text_view;
      TextView notificationSavingsTextView = rootView.findViewById(id);
      if (notificationSavingsTextView == null) {
        break missingId;
      }

      id = R.id.notification_title_text_view;
      TextView notificationTitleTextView = rootView.findViewById(id);
      if (notificationTitleTextView == null) {
        break missingId;
      }

      // Casting to RelativeLayout fixes the type that getRoot returns; a different root class
      // makes this line throw ClassCastException.
      return new NotificationBarBinding((RelativeLayout) rootView, notificationCouponWhiteFiller,
          notificationDescriptionTextView, notificationImageView, notificationImageViewContainer,
          notificationLeftButton, notificationRightButton, notificationSavingsTextView,
          notificationTitleTextView);
    }
    // Converts the id of the first absent view into its full resource name for the exception
    // message; an id unknown to these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
