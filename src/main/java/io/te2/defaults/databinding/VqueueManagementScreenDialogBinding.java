/*
 * Finds every view of R.layout.vqueue_management_screen_dialog once and keeps typed references to
 * them, so callers need no findViewById. inflate builds the view tree and hands its root to bind.
 * bind looks up each required id in turn and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Beyond these final references the
 * object holds no state, so one binding belongs to one inflated tree. Callers may also call bind
 * on a tree they inflated themselves, as long as its root is a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import io.te2.defaults.R;

/**
 * Typed, non-null references to the views of R.layout.vqueue_management_screen_dialog.
 */
public final class VqueueManagementScreenDialogBinding implements ViewBinding {
  /**
   * The root of the layout; bind casts the view it receives to ConstraintLayout, so this is the
   * view getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group shows or hides all the views it references through its own
   * visibility, so the section groups here switch whole parts of the screen at once.
   */
  @NonNull
  public final Group activeReservationSectionGroup;

  /**
   * A ViewPager2; its adapter is set by the caller, since bind only looks the view up.
   */
  @NonNull
  public final ViewPager2 activeReservationViewPager;

  @NonNull
  public final RecyclerView addOnRecyclerView;

  @NonNull
  public final Group multipleActiveReservationSectionGroup;

  @NonNull
  public final Group noReservationSectionGroup;

  @NonNull
  public final Group reservationSectionGroup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout vqManagementCta;

  @NonNull
  public final TextView vqManagementCtaCenterText;

  @NonNull
  public final TextView vqManagementCtaLeftText;

  /**
   * The field keeps the spelling of its id, which bind looks up as
   * R.id.vq_management_cta_rigth_text; a different spelling in the layout makes bind throw.
   */
  @NonNull
  public final TextView vqManagementCtaRigthText;

  @NonNull
  public final TextView vqManagementDescriptionTv;

  @NonNull
  public final TextView vqManagementHeadlineTv;

  @NonNull
  public final ImageView vqManagementPoiImageIv;

  @NonNull
  public final TextView vqManagementPoiNameTv;

  /**
   * The upper-case TV comes from the id vqm_active_reservation_multiple_count_TV as it is written.
   */
  @NonNull
  public final TextView vqmActiveReservationMultipleCountTV;

  @NonNull
  public final ImageView vqmActiveReservationMultipleNextSelector;

  @NonNull
  public final ImageView vqmActiveReservationMultiplePreviousSelector;

  @NonNull
  public final Group vqmAddOnGroup;

  @NonNull
  public final TextView vqmCounterTv;

  @NonNull
  public final Group vqmErrorGroup;

  @NonNull
  public final TextView vqmErrorTv;

  @NonNull
  public final TextView vqmOptionMinusTv;

  @NonNull
  public final TextView vqmOptionPlusTv;

  /**
   * Typed as a FrameLayout, not a ProgressBar, so only FrameLayout methods are reachable through
   * this field.
   */
  @NonNull
  public final FrameLayout vqmProgressBar;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
   * Several parameters share a type, such as the many TextViews, so the call in bind must keep
   * this exact order: swapping two of them would still compile but would wire the wrong views.
   */
  private VqueueManagementScreenDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group activeReservationSectionGroup,
      @NonNull ViewPager2 activeReservationViewPager,
      @NonNull RecyclerView addOnRecyclerView,
      @NonNull Group multipleActiveReservationSectionGroup,
      @NonNull Group noReservationSectionGroup,
      @NonNull Group reservationSectionGroup,
      @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout topLayout,
      @NonNull ConstraintLayout vqManagementCta,
      @NonNull TextView vqManagementCtaCenterText,
      @NonNull TextView vqManagementCtaLeftText,
      @NonNull TextView vqManagementCtaRigthText,
      @NonNull TextView vqManagementDescriptionTv,
      @NonNull TextView vqManagementHeadlineTv,
      @NonNull ImageView vqManagementPoiImageIv,
      @NonNull TextView vqManagementPoiNameTv,
      @NonNull TextView vqmActiveReservationMultipleCountTV,
      @NonNull ImageView vqmActiveReservationMultipleNextSelector,
      @NonNull ImageView vqmActiveReservationMultiplePreviousSelector,
      @NonNull Group vqmAddOnGroup,
      @NonNull TextView vqmCounterTv,
      @NonNull Group vqmErrorGroup,
      @NonNull TextView vqmErrorTv,
      @NonNull TextView vqmOptionMinusTv,
      @NonNull TextView vqmOptionPlusTv,
      @NonNull FrameLayout vqmProgressBar) {
    // Each assignment stores the view that bind found; none of these fields is reassigned later,
    // as all are final.
    this.rootView = rootView;
    this.activeReservationSectionGroup = activeReservationSectionGroup;
    this.activeReservationViewPager = activeReservationViewPager;
    this.addOnRecyclerView = addOnRecyclerView;
    this.multipleActiveReservationSectionGroup = multipleActiveReservationSectionGroup;
    this.noReservationSectionGroup = noReservationSectionGroup;
    this.reservationSectionGroup = reservationSectionGroup;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
    this.vqManagementCta = vqManagementCta;
    this.vqManagementCtaCenterText = vqManagementCtaCenterText;
    this.vqManagementCtaLeftText = vqManagementCtaLeftText;
    this.vqManagementCtaRigthText = vqManagementCtaRigthText;
    this.vqManagementDescriptionTv = vqManagementDescriptionTv;
    this.vqManagementHeadlineTv = vqManagementHeadlineTv;
    this.vqManagementPoiImageIv = vqManagementPoiImageIv;
    this.vqManagementPoiNameTv = vqManagementPoiNameTv;
    this.vqmActiveReservationMultipleCountTV = vqmActiveReservationMultipleCountTV;
    this.vqmActiveReservationMultipleNextSelector = vqmActiveReservationMultipleNextSelector;
    this.vqmActiveReservationMultiplePreviousSelector = vqmActiveReservationMultiplePreviousSelector;
    this.vqmAddOnGroup = vqmAddOnGroup;
    this.vqmCounterTv = vqmCounterTv;
    this.vqmErrorGroup = vqmErrorGroup;
    this.vqmErrorTv = vqmErrorTv;
    this.vqmOptionMinusTv = vqmOptionMinusTv;
    this.vqmOptionPlusTv = vqmOptionPlusTv;
    this.vqmProgressBar = vqmProgressBar;
  }

  /**
   * The return type narrows View to ConstraintLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent layout to build LayoutParams
   * from, so the caller has to supply them when it adds the root to a container.
   */
  @NonNull
  public static VqueueManagementScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static VqueueManagementScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because attaching would make it return the parent instead of
    // the layout root; the root is added by hand below, so bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.vqueue_management_screen_dialog, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns a binding for the view tree just inflated.
    return bind(root);
  }

  /**
   * rootView must be the root ConstraintLayout of this layout; another view type makes the cast in
   * the constructor call throw ClassCastException, even when every id is found.
   */
  @NonNull
  public static VqueueManagementScreenDialogBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // failed.
    int id;
    // A labelled block: each failed lookup breaks out of it, skipping the return and reaching the
    // error at the end.
    missingId: {
      // Lookups run in the order of the fields, so when several views are absent only the first of
      // them is reported.
      id = R.id.active_reservation_section_group;
      // findViewById searches rootView and all its descendants, so a view may sit at any depth in
      // the layout.
      Group activeReservationSectionGroup = rootView.findViewById(id);
      if (activeReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.active_reservation_view_pager;
      ViewPager2 activeReservationViewPager = rootView.findViewById(id);
      if (activeReservationViewPager == null) {
        break missingId;
      }

      id = R.id.add_on_recycler_view;
      RecyclerView addOnRecyclerView = rootView.findViewById(id);
      if (addOnRecyclerView == null) {
        break missingId;
      }

      id = R.id.multiple_active_reservation_section_group;
      Group multipleActiveReservationSectionGroup = rootView.findViewById(id);
      if (multipleActiveReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.no_reservation_section_group;
      Group noReservationSectionGroup = rootView.findViewById(id);
      if (noReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.reservation_section_group;
      Group reservationSectionGroup = rootView.findViewById(id);
      if (reservationSectionGroup == null) {
        break missingId;
      }

      // The plain id toolbar is looked up like the rest; if the tree holds more than one view with
      // that id, findViewById returns whichever it meets first.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.vq_management_cta;
      ConstraintLayout vqManagementCta = rootView.findViewById(id);
      if (vqManagementCta == null) {
        break missingId;
      }

      id = R.id.vq_management_cta_center_text;
      TextView vqManagementCtaCenterText = rootView.findViewById(id);
      if (vqManagementCtaCenterText == null) {
        break missingId;
      }

      id = R.id.vq_management_cta_left_text;
      TextView vqManagementCtaLeftText = rootView.findViewById(id);
      if (vqManagementCtaLeftText == null) {
        break missingId;
      }

      id = R.id.vq_management_cta_rigth_text;
      TextView vqManagementCtaRigthText = rootView.findViewById(id);
      if (vqManagementCtaRigthText == null) {
        break missingId;
      }

      id = R.id.vq_management_description_tv;
      TextView vqManagementDescriptionTv = rootView.findViewById(id);
      if (vqManagementDescriptionTv == null) {
        break missingId;
      }

      id = R.id.vq_management_headline_tv;
      TextView vqManagementHeadlineTv = rootView.findViewById(id);
      if (vqManagementHeadlineTv == null) {
        break missingId;
      }

      id = R.id.vq_management_poi_image_iv;
      ImageView vqManagementPoiImageIv = rootView.findViewById(id);
      if (vqManagementPoiImageIv == null) {
        break missingId;
      }

      id = R.id.vq_management_poi_name_tv;
      TextView vqManagementPoiNameTv = rootView.findViewById(id);
      if (vqManagementPoiNameTv == null) {
        break missingId;
      }

      id = R.id.vqm_active_reservation_multiple_count_TV;
      TextView vqmActiveReservationMultipleCountTV = rootView.findViewById(id);
      if (vqmActiveReservationMultipleCountTV == null) {
        break missingId;
      }

      id = R.id.vqm_active_reservation_multiple_next_selector;
      ImageView vqmActiveReservationMultipleNextSelector = rootView.findViewById(id);
      if (vqmActiveReservationMultipleNextSelector == null) {
        break missingId;
      }

      id = R.id.vqm_active_reservation_multiple_previous_selector;
      ImageView vqmActiveReservationMultiplePreviousSelector = rootView.findViewById(id);
      if (vqmActiveReservationMultiplePreviousSelector == null) {
        break missingId;
      }

      id = R.id.vqm_add_on_group;
      Group vqmAddOnGroup = rootView.findViewById(id);
      if (vqmAddOnGroup == null) {
        break missingId;
      }

      id = R.id.vqm_counter_tv;
      TextView vqmCounterTv = rootView.findViewById(id);
      if (vqmCounterTv == null) {
        break missingId;
      }

      id = R.id.vqm_error_group;
      Group vqmErrorGroup = rootView.findViewById(id);
      if (vqmErrorGroup == null) {
        break missingId;
      }

      id = R.id.vqm_error_tv;
      TextView vqmErrorTv = rootView.findViewById(id);
      if (vqmErrorTv == null) {
        break missingId;
      }

      id = R.id.vqm_option_minus_tv;
      TextView vqmOptionMinusTv = rootView.findViewById(id);
      if (vqmOptionMinusTv == null) {
        break missingId;
      }

      id = R.id.vqm_option_plus_tv;
      TextView vqmOptionPlusTv = rootView.findViewById(id);
      if (vqmOptionPlusTv == null) {
        break missingId;
      }

      // The last required lookup; passing it means every field can be filled.
      id = R.id.vqm_progress_bar;
      FrameLayout vqmProgressBar = rootView.findViewById(id);
      if (vqmProgressBar == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded.
      return new VqueueManagementScreenDialogBinding((ConstraintLayout) rootView, activeReservationSectionGroup, activeReservationViewPager, addOnRecyclerView, multipleActiveReservationSectionGroup, noReservationSectionGroup, reservationSectionGroup, toolbar, topLayout, vqManagementCta, vqManagementCtaCenterText, vqManagementCtaLeftText, vqManagementCtaRigthText, vqManagementDescriptionTv, vqManagementHeadlineTv, vqManagementPoiImageIv, vqManagementPoiNameTv, vqmActiveReservationMultipleCountTV, vqmActiveReservationMultipleNextSelector, vqmActiveReservationMultiplePreviousSelector, vqmAddOnGroup, vqmCounterTv, vqmErrorGroup, vqmErrorTv, vqmOptionMinusTv, vqmOptionPlusTv, vqmProgressBar);
    }
    // getResourceName gives the full form package:id/name, so a tree without vqm_error_tv yields a
    // message ending in id/vqm_error_tv.
    String missingId = rootView.getResources().getResourceName(id);
    // bind fails loudly instead of returning null, so callers never hold a binding with missing
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
