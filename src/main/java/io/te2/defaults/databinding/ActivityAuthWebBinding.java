/*
 * Binds the views of the activity_auth_web layout to typed final fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated tree straight to bind. bind looks
 * up each required ID under the root and passes the view found for toolbar_venue_name to
 * ViewMultivenueVenueTitleBinding.bind. It builds the instance only when every lookup succeeds,
 * and otherwise throws an exception naming the first ID it could not find.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import io.te2.defaults.R;

public final class ActivityAuthWebBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as FrameLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout navigationCoordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as the nested binding built from the toolbar_venue_name view, not as a plain View.
   */
  @NonNull
  public final ViewMultivenueVenueTitleBinding toolbarVenueName;

  private ActivityAuthWebBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout navigationCoordinatorLayout,
      @NonNull Toolbar toolbar, @NonNull ViewMultivenueVenueTitleBinding toolbarVenueName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.navigationCoordinatorLayout = navigationCoordinatorLayout;
    this.toolbar = toolbar;
    this.toolbarVenueName = toolbarVenueName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root comes back detached and takes no layout params from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, because attaching would make it return the parent;
    // adding the view by hand below keeps the layout root as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_auth_web, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so after a break id holds the first missing view; e.g.
    // if appBarLayout and container are found but navigation_coordinator_layout is not, the block
    // exits there and the message names that ID.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigation_coordinator_layout;
      CoordinatorLayout navigationCoordinatorLayout = (CoordinatorLayout) rootView.findViewById(id);
      if (navigationCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_venue_name;
      View toolbarVenueName = rootView.findViewById(id);
      if (toolbarVenueName == null) {
        break missingId;
      }
      // Runs only after the view is known to exist, so the nested bind never receives null.
      ViewMultivenueVenueTitleBinding binding_toolbarVenueName = ViewMultivenueVenueTitleBinding.bind(toolbarVenueName);

      // The cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new ActivityAuthWebBinding((FrameLayout) rootView, appBarLayout, container,
          navigationCoordinatorLayout, toolbar, binding_toolbarVenueName);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
