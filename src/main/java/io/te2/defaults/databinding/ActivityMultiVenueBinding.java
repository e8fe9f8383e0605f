/*
 * Exposes the views of the activity_multi_venue layout as typed fields on one object rooted at a
 * FrameLayout. The inflate methods create the tree from that layout and pass its root to bind,
 * which can also be called directly on an existing tree. bind looks up five IDs in order, the app
 * bar, toolbar, toolbar layout, logo and title, and holds each as a plain view with no nested
 * binding. The first ID not found ends the search and is reported by resource name in a
 * NullPointerException.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import io.te2.defaults.R;

public final class ActivityMultiVenueBinding implements ViewBinding {
  /**
   * Read through getRoot as a FrameLayout, the type bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Layout that supports toolbar scroll
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A FrameLayout distinct from the root field, found by the toolbar_layout ID.
   */
  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final ImageView toolbarLogo;

  /**
   * To display Toolbar titles/text.
   */
  @NonNull
  public final TextView toolbarTitle;

  private ActivityMultiVenueBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar,
      @NonNull FrameLayout toolbarLayout, @NonNull ImageView toolbarLogo,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiVenueBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller decides where to add getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiVenueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out here so the inflater returns the layout root; with true it would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_multi_venue, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiVenueBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view; e.g. with
    // appBarLayout and toolbar present but toolbar_layout absent, id ends as R.id.toolbar_layout.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = (FrameLayout) rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = (ImageView) rootView.findViewById(id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a FrameLayout.
      return new ActivityMultiVenueBinding((FrameLayout) rootView, appBarLayout, toolbar,
          toolbarLayout, toolbarLogo, toolbarTitle);
    }
    // Only reached by a break from the block above; the ID is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
