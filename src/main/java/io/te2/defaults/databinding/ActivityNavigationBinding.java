/*
 * Binds the activity_navigation layout, rooted at a FrameLayout, to typed fields for its app bar,
 * bottom navigation, container, coordinator layout, toolbar and an included info view. Both
 * inflate methods create the tree and hand its root to bind, and bind can also wrap a tree
 * inflated elsewhere. bind checks the six IDs in that order and wraps the view with ID
 * toolbar_info_layout in a ViewMultivenueVenueTitleBinding. A missing ID stops the checks and
 * throws a NullPointerException naming that ID, so an instance exists only when every view was
 * found.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.te2.defaults.R;

public final class ActivityNavigationBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out typed as FrameLayout, matching the cast in bind.
   */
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
   * Despite the field name, this holds a ViewMultivenueVenueTitleBinding built from the view with
   * ID toolbar_info_layout.
   */
  @NonNull
  public final ViewMultivenueVenueTitleBinding toolbarInfoLayout;

  private ActivityNavigationBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout navigationCoordinatorLayout,
      @NonNull Toolbar toolbar, @NonNull ViewMultivenueVenueTitleBinding toolbarInfoLayout) {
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
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since it would then return the parent rather than the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // All failed lookups break to the one throw after the block; since id is set before each
    // search, it names the first absent view, e.g. R.id.container when the app bar and bottom
    // navigation are found but the container is not.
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

      id = R.id.toolbar_info_layout;
      View toolbarInfoLayout = rootView.findViewById(id);
      if (toolbarInfoLayout == null) {
        break missingId;
      }
      // Runs only once the included view is known to be present, so the nested bind gets a
      // non-null view.
      ViewMultivenueVenueTitleBinding binding_toolbarInfoLayout = ViewMultivenueVenueTitleBinding.bind(toolbarInfoLayout);

      // ClassCastException results if the view passed to bind is not a FrameLayout.
      return new ActivityNavigationBinding((FrameLayout) rootView, appBarLayout, bottomNavigation,
          container, navigationCoordinatorLayout, toolbar, binding_toolbarInfoLayout);
    }
    // The numeric ID left in id is turned into its resource name so the exception message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
