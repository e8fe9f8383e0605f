/*
 * Wraps an inflated navigation screen layout in typed, non-null references to its app bar, bottom
 * navigation, content container, coordinator layout, toolbar and a nested binding for the toolbar
 * info area. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or pass an already inflated tree to bind directly. bind resolves every required
 * child before it constructs the object, so a constructed instance always has all fields set. A
 * missing child ends the lookup with an exception that names its resource instead.
 */
package io.te2.refapp.databinding;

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
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.te2.defaults.databinding.ViewMultivenueVenueTitleBinding;
import io.te2.refapp.R;

public final class ActivityNavigationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout navigationCoordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds a binding for an included layout rather than a plain view, so the included layout's
   * children are reached through this object's fields.
   */
  @NonNull
  public final ViewMultivenueVenueTitleBinding toolbarInfoLayout;

  private ActivityNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout navigationCoordinatorLayout,
      @NonNull Toolbar toolbar,
      @NonNull ViewMultivenueVenueTitleBinding toolbarInfoLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.navigationCoordinatorLayout = navigationCoordinatorLayout;
    this.toolbar = toolbar;
    this.toolbarInfoLayout = toolbarInfoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, which is the top of the inflated tree and the
    // view to attach when inflate was called without attaching.
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters; attachToRoot stays false so
    // that attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findViewById searches rootView and all its descendants, and the result is cast to the
      // declared type, so a view with this id but of another class throws ClassCastException.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.navigation_coordinator_layout;
      CoordinatorLayout navigationCoordinatorLayout = rootView.findViewById(id);
      if (navigationCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_info_layout;
      View toolbarInfoLayout = rootView.findViewById(id);
      if (toolbarInfoLayout == null) {
        break missingId;
      }
      // The included view is bound through its own class's bind, so a missing child inside it
      // fails there rather than in this method.
      ViewMultivenueVenueTitleBinding binding_toolbarInfoLayout = ViewMultivenueVenueTitleBinding.bind(toolbarInfoLayout);

      // The root is cast to FrameLayout, so bind only accepts a tree whose top view is a
      // FrameLayout; any other type throws ClassCastException.
      return new ActivityNavigationBinding((FrameLayout) rootView, appBarLayout, bottomNavigation,
          container, navigationCoordinatorLayout, toolbar, binding_toolbarInfoLayout);
    }
    // Reached only after a break, when id still holds the first id that was not found. For
    // example, if appBarLayout is found but bottom_navigation is not, id is R.id.bottom_navigation
    // and the message ends in a full resource name such as package:id/bottom_navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
