/*
 * Binds the view_multivenue_venue_title layout: a LinearLayout root holding a logo image and a
 * title text. inflate builds the tree and passes it to bind. bind uses the root itself as
 * toolbarInfoLayout, looks up the other two views by id, and throws with the id's name if either
 * is absent.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class ViewMultivenueVenueTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind never looks it up.
   */
  @NonNull
  public final LinearLayout toolbarInfoLayout;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView venueTitleText;

  private ViewMultivenueVenueTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout toolbarInfoLayout, @NonNull ImageView toolbarLogo,
      @NonNull TextView venueTitleText) {
    this.rootView = rootView;
    this.toolbarInfoLayout = toolbarInfoLayout;
    this.toolbarLogo = toolbarLogo;
    this.venueTitleText = venueTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultivenueVenueTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultivenueVenueTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is added only by the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_multivenue_venue_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMultivenueVenueTitleBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      // Runs before id is first set, which Java allows because no break occurs until id has a
      // value. A root that is not a LinearLayout therefore surfaces as ClassCastException, not as
      // a missing-id error.
      LinearLayout toolbarInfoLayout = (LinearLayout) rootView;

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = rootView.findViewById(id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.venue_title_text;
      TextView venueTitleText = rootView.findViewById(id);
      if (venueTitleText == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as toolbarInfoLayout, so both fields point to the
      // same view.
      return new ViewMultivenueVenueTitleBinding((LinearLayout) rootView, toolbarInfoLayout,
          toolbarLogo, venueTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
