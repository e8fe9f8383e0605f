/*
 * Holds typed references to the views of the activity_onboarding layout, whose root must be a
 * ConstraintLayout. The two inflate methods create the tree from that layout and end in bind, and
 * bind can also be called on a tree the caller already has. bind looks up seven IDs in a fixed
 * order: three text views and an image for the location section, the title text, a container and
 * two buttons. If every lookup succeeds it builds the instance with all seven views. The first ID
 * that is not found stops the lookups and is reported by name in a NullPointerException.
 */
package io.te2.defaults.databinding;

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

import io.te2.defaults.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as ConstraintLayout, the type bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView onBoardingLocationDescTv;

  @NonNull
  public final ImageView onBoardingLocationMarketTag;

  @NonNull
  public final TextView onBoardingLocationTitleTv;

  @NonNull
  public final TextView onBoardingTitleTv;

  /**
   * findViewById also checks the view it is called on, so if the root itself carries the
   * onboarding_container ID this field is the same object as the root.
   */
  @NonNull
  public final ConstraintLayout onboardingContainer;

  @NonNull
  public final Button onboardingEnableBtn;

  @NonNull
  public final Button onboardingNotNowBtn;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView onBoardingLocationDescTv, @NonNull ImageView onBoardingLocationMarketTag,
      @NonNull TextView onBoardingLocationTitleTv, @NonNull TextView onBoardingTitleTv,
      @NonNull ConstraintLayout onboardingContainer, @NonNull Button onboardingEnableBtn,
      @NonNull Button onboardingNotNowBtn) {
    this.rootView = rootView;
    this.onBoardingLocationDescTv = onBoardingLocationDescTv;
    this.onBoardingLocationMarketTag = onBoardingLocationMarketTag;
    this.onBoardingLocationTitleTv = onBoardingLocationTitleTv;
    this.onBoardingTitleTv = onBoardingTitleTv;
    this.onboardingContainer = onboardingContainer;
    this.onboardingEnableBtn = onboardingEnableBtn;
    this.onboardingNotNowBtn = onboardingNotNowBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a tree with no parent; the caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so bind receives the layout root; a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup first stores its ID in id, so a break leaves id on the view that failed; e.g.
    // if the three location views are found but on_boarding_title_tv is not, the message names
    // that ID.
    missingId: {
      id = R.id.on_boarding_location_desc_tv;
      TextView onBoardingLocationDescTv = (TextView) rootView.findViewById(id);
      if (onBoardingLocationDescTv == null) {
        break missingId;
      }

      id = R.id.on_boarding_location_market_tag;
      ImageView onBoardingLocationMarketTag = (ImageView) rootView.findViewById(id);
      if (onBoardingLocationMarketTag == null) {
        break missingId;
      }

      id = R.id.on_boarding_location_title_tv;
      TextView onBoardingLocationTitleTv = (TextView) rootView.findViewById(id);
      if (onBoardingLocationTitleTv == null) {
        break missingId;
      }

      id = R.id.on_boarding_title_tv;
      TextView onBoardingTitleTv = (TextView) rootView.findViewById(id);
      if (onBoardingTitleTv == null) {
        break missingId;
      }

      id = R.id.onboarding_container;
      ConstraintLayout onboardingContainer = (ConstraintLayout) rootView.findViewById(id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_enable_btn;
      // The two buttons are checked last, so a layout missing a button is reported only after all
      // the text views and the container are found.
      Button onboardingEnableBtn = (Button) rootView.findViewById(id);
      if (onboardingEnableBtn == null) {
        break missingId;
      }

      id = R.id.onboarding_not_now_btn;
      Button onboardingNotNowBtn = (Button) rootView.findViewById(id);
      if (onboardingNotNowBtn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, onBoardingLocationDescTv,
          onBoardingLocationMarketTag, onBoardingLocationTitleTv, onBoardingTitleTv,
          onboardingContainer, onboardingEnableBtn, onboardingNotNowBtn);
    }
    // Reached only from a break; getResourceName supplies the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
