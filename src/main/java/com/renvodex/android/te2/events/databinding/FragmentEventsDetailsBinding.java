/*
 * Wraps an inflated event-details layout so callers reach its sixteen views through typed final
 * fields instead of repeated lookups. Both inflate overloads end in bind. bind resolves every view
 * by ID beneath the root and stops at the first ID whose lookup returns null. Otherwise it hands
 * the root and all found views to the private constructor. Callers therefore get either a fully
 * populated instance or an exception naming the missing ID, and no instance ever holds a null
 * view.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvodex.android.te2.events.R;

public final class FragmentEventsDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it stays private and is exposed through getRoot with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolBar;

  @NonNull
  public final Button eventDetailsCtaButton;

  @NonNull
  public final LinearLayout eventDetailsCtaLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout fabContainer;

  @NonNull
  public final TextView fabText;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final FrameLayout heroContainer;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Looked up independently of nestedScroll; bind succeeds only if both scroll views are present.
   */
  @NonNull
  public final NestedScrollView nestedScrollForNoHeroImage;

  @NonNull
  public final ProgressBar progressHeroImageView;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleTextView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor itself checks nothing.
   */
  private FragmentEventsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backImageView,
      @NonNull CollapsingToolbarLayout collapsingToolBar, @NonNull Button eventDetailsCtaButton,
      @NonNull LinearLayout eventDetailsCtaLayout, @NonNull FloatingActionButton fab,
      @NonNull LinearLayout fabContainer, @NonNull TextView fabText,
      @NonNull ImageView headerImageView, @NonNull FrameLayout heroContainer,
      @NonNull NestedScrollView nestedScroll, @NonNull NestedScrollView nestedScrollForNoHeroImage,
      @NonNull ProgressBar progressHeroImageView, @NonNull ConstraintLayout relativeLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitleTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backImageView = backImageView;
    this.collapsingToolBar = collapsingToolBar;
    this.eventDetailsCtaButton = eventDetailsCtaButton;
    this.eventDetailsCtaLayout = eventDetailsCtaLayout;
    this.fab = fab;
    this.fabContainer = fabContainer;
    this.fabText = fabText;
    this.headerImageView = headerImageView;
    this.heroContainer = heroContainer;
    this.nestedScroll = nestedScroll;
    this.nestedScrollForNoHeroImage = nestedScrollForNoHeroImage;
    this.progressHeroImageView = progressHeroImageView;
    this.relativeLayout = relativeLayout;
    this.toolbar = toolbar;
    this.toolbarTitleTextView = toolbarTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no parent-derived LayoutParams and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the layout's own
    // root; a given parent only shapes that root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_events_details, parent, false);
    // Attachment happens here instead; when attachToParent is true, a non-null parent is required
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it still names the view that was not
    // found, which the code after the block relies on.
    int id;
    // The labeled block is the single failure exit: each null lookup breaks out, and the block
    // ends in a return, so leaving it normally always yields a complete binding.
    missingId: {
      id = R.id.appBarLayout;
      // findViewById searches rootView and its descendants, so these views may sit at any depth.
      // The lookup order fixes which ID is reported: if both fab and toolbar were absent, the
      // error would name fab, which is checked first.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back_image_view;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.collapsingToolBar;
      CollapsingToolbarLayout collapsingToolBar = rootView.findViewById(id);
      if (collapsingToolBar == null) {
        break missingId;
      }

      id = R.id.event_details_cta_button;
      Button eventDetailsCtaButton = rootView.findViewById(id);
      if (eventDetailsCtaButton == null) {
        break missingId;
      }

      id = R.id.event_details_cta_layout;
      LinearLayout eventDetailsCtaLayout = rootView.findViewById(id);
      if (eventDetailsCtaLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_container;
      LinearLayout fabContainer = rootView.findViewById(id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.fab_text;
      TextView fabText = rootView.findViewById(id);
      if (fabText == null) {
        break missingId;
      }

      id = R.id.header_image_view;
      ImageView headerImageView = rootView.findViewById(id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.hero_container;
      FrameLayout heroContainer = rootView.findViewById(id);
      if (heroContainer == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.nestedScrollForNoHeroImage;
      NestedScrollView nestedScrollForNoHeroImage = rootView.findViewById(id);
      if (nestedScrollForNoHeroImage == null) {
        break missingId;
      }

      id = R.id.progress_hero_image_view;
      ProgressBar progressHeroImageView = rootView.findViewById(id);
      if (progressHeroImageView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text_view;
      TextView toolbarTitleTextView = rootView.findViewById(id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root given to bind is not a LinearLayout,
      // even if every ID was found.
      return new FragmentEventsDetailsBinding((LinearLayout) rootView, appBarLayout, backImageView,
          collapsingToolBar, eventDetailsCtaButton, eventDetailsCtaLayout, fab, fabContainer,
          fabText, headerImageView, heroContainer, nestedScroll, nestedScrollForNoHeroImage,
          progressHeroImageView, relativeLayout, toolbar, toolbarTitleTextView);
    }
    // Turns the numeric ID into its package-qualified resource name; a missing fab yields a
    // message ending in the resources' package followed by :id/fab.
    String missingId = rootView.getResources().getResourceName(id);
    // An incomplete layout surfaces as this NullPointerException, and no partially bound instance
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
