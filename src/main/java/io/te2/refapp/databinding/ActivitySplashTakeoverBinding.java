/*
 * Wraps an inflated splash takeover layout in typed references to two logo images, a takeover
 * animation view and a text view, and exposes its ConstraintLayout root a second time as the
 * splash background. Both inflate methods create the tree and hand it to bind. bind looks up each
 * required child in a fixed order and throws on the first one that is missing, so every field of a
 * constructed instance is non-null.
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

import io.te2.defaults.takeover.TakeoverAnimationView;
import io.te2.refapp.R;

public final class ActivitySplashTakeoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerLogo;

  @NonNull
  public final ImageView centerLogoTakeover;

  /**
   * Refers to the same object as rootView, since the layout's root is the splash background.
   */
  @NonNull
  public final ConstraintLayout splashBackground;

  @NonNull
  public final TakeoverAnimationView takeoverAnimationView;

  @NonNull
  public final TextView textViewTakeover;

  private ActivitySplashTakeoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerLogo, @NonNull ImageView centerLogoTakeover,
      @NonNull ConstraintLayout splashBackground,
      @NonNull TakeoverAnimationView takeoverAnimationView, @NonNull TextView textViewTakeover) {
    this.rootView = rootView;
    this.centerLogo = centerLogo;
    this.centerLogoTakeover = centerLogoTakeover;
    this.splashBackground = splashBackground;
    this.takeoverAnimationView = takeoverAnimationView;
    this.textViewTakeover = textViewTakeover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashTakeoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashTakeoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below, and a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash_takeover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashTakeoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.center_logo;
      // Lookups run in field order, so when several views are missing, the error names the first
      // one checked.
      ImageView centerLogo = rootView.findViewById(id);
      if (centerLogo == null) {
        break missingId;
      }

      id = R.id.center_logo_takeover;
      ImageView centerLogoTakeover = rootView.findViewById(id);
      if (centerLogoTakeover == null) {
        break missingId;
      }

      // The root itself is used here, so no lookup or missing-view check is needed for this field.
      ConstraintLayout splashBackground = (ConstraintLayout) rootView;

      id = R.id.takeoverAnimationView;
      TakeoverAnimationView takeoverAnimationView = rootView.findViewById(id);
      if (takeoverAnimationView == null) {
        break missingId;
      }

      id = R.id.textView_takeover;
      TextView textViewTakeover = rootView.findViewById(id);
      if (textViewTakeover == null) {
        break missingId;
      }

      // Casting rootView means a root that is not a ConstraintLayout throws ClassCastException
      // rather than the missing-view error.
      return new ActivitySplashTakeoverBinding((ConstraintLayout) rootView, centerLogo,
          centerLogoTakeover, splashBackground, takeoverAnimationView, textViewTakeover);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
