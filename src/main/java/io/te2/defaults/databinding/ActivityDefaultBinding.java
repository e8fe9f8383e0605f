/*
 * Gives typed access to the views of the activity_default layout, whose root must be a
 * RelativeLayout. Both inflate methods create the view tree from that layout and end in bind, and
 * bind can also wrap a tree the caller inflated some other way. bind searches the root for six
 * required IDs in a fixed order: app bar, bottom navigation, container, coordinator layout,
 * toolbar and the venue title view. It wraps the last of these in a
 * ViewMultivenueVenueTitleBinding. Any ID that is not found stops the search and raises a
 * NullPointerException carrying that ID's resource name, so no instance with missing views is ever
 * built.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.te2.defaults.R;

public final class ActivityDefaultBinding implements ViewBinding {
  /**
   * Stays private and is read through getRoot, which narrows the type to RelativeLayout to match
   * the cast done in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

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
   * Holds the nested binding for the included venue title view rather than the view itself.
   */
  @NonNull
  public final ViewMultivenueVenueTitleBinding toolbarVenueName;

  private ActivityDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout navigationCoordinatorLayout,
      @NonNull Toolbar toolbar, @NonNull ViewMultivenueVenueTitleBinding toolbarVenueName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.navigationCoordinatorLayout = navigationCoordinatorLayout;
    this.toolbar = toolbar;
    this.toolbarVenueName = toolbarVenueName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true the inflater would return the parent, not the layout
    // root that bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_default, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup share the single throw below; id always holds the
    // ID of the lookup that just ran, e.g. a layout without bottom_navigation stops at the second
    // step with id set to R.id.bottom_navigation.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) rootView.findViewById(id);
      if (bottomNavigation == null) {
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
      // Only reached after the null check above, so the nested binding always gets a real view.
      ViewMultivenueVenueTitleBinding binding_toolbarVenueName = ViewMultivenueVenueTitleBinding.bind(toolbarVenueName);

      // Casting the root fails with ClassCastException if bind was handed a view whose type is not
      // RelativeLayout.
      return new ActivityDefaultBinding((RelativeLayout) rootView, appBarLayout, bottomNavigation,
          container, navigationCoordinatorLayout, toolbar, binding_toolbarVenueName);
    }
    // getResourceName maps the stored ID to a readable resource name so the message says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
