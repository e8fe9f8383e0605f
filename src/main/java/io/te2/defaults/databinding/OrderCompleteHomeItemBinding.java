/*
 * Binds the order_complete_home_item layout to an image, two text views and the ConstraintLayout
 * root. inflate builds the tree and hands its root to bind. bind looks up the image and both texts
 * by id and reuses the root for foodAndBevOrderCompleteLayout. Any absent child ends bind with a
 * NullPointerException naming that id.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class OrderCompleteHomeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView foodAndBevOrderCompleteImage;

  /**
   * The same instance as rootView, since bind fills it from the cast root; changes made through
   * either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout foodAndBevOrderCompleteLayout;

  @NonNull
  public final TextView orderTvDescription;

  @NonNull
  public final TextView orderTvNumber;

  private OrderCompleteHomeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView foodAndBevOrderCompleteImage,
      @NonNull ConstraintLayout foodAndBevOrderCompleteLayout,
      @NonNull TextView orderTvDescription, @NonNull TextView orderTvNumber) {
    this.rootView = rootView;
    this.foodAndBevOrderCompleteImage = foodAndBevOrderCompleteImage;
    this.foodAndBevOrderCompleteLayout = foodAndBevOrderCompleteLayout;
    this.orderTvDescription = orderTvDescription;
    this.orderTvNumber = orderTvNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCompleteHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCompleteHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_complete_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCompleteHomeItemBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.food_and_bev_order_complete_image;
      ImageView foodAndBevOrderCompleteImage = rootView.findViewById(id);
      if (foodAndBevOrderCompleteImage == null) {
        break missingId;
      }

      // Taken from rootView directly, so it can never be reported as missing. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the two text lookups run.
      ConstraintLayout foodAndBevOrderCompleteLayout = (ConstraintLayout) rootView;

      id = R.id.order_tv_description;
      TextView orderTvDescription = rootView.findViewById(id);
      if (orderTvDescription == null) {
        break missingId;
      }

      id = R.id.order_tv_number;
      TextView orderTvNumber = rootView.findViewById(id);
      if (orderTvNumber == null) {
        break missingId;
      }

      // Reached only after the image and both text views were found.
      return new OrderCompleteHomeItemBinding((ConstraintLayout) rootView,
          foodAndBevOrderCompleteImage, foodAndBevOrderCompleteLayout, orderTvDescription,
          orderTvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
