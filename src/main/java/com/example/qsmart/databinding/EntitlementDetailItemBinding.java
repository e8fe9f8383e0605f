/*
 * Holds direct references to every child view of the entitlement_detail_item layout, so callers
 * can reach them without repeated lookups. Callers get an instance in one of two ways: inflate
 * builds the layout from XML and hands its root to bind, or a caller passes an already inflated
 * root to bind directly. bind finds each required view by ID beneath the root and stops at the
 * first one that is absent, reporting it. Otherwise bind passes all of them to the private
 * constructor, and the resulting object never changes because every reference is final.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

/**
 * Instances come only from inflate or bind, since the constructor is private, and each one stays
 * tied to the single root view it was built from.
 */
public final class EntitlementDetailItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLineDescription;

  @NonNull
  public final View ctaLine;

  @NonNull
  public final TextView dateVaildDescTv;

  @NonNull
  public final TextView dateVaildTitleTv;

  @NonNull
  public final TextView descriptionContTv;

  @NonNull
  public final TextView descriptionTitleTv;

  @NonNull
  public final ConstraintLayout entitlementCta;

  @NonNull
  public final ImageView entitlementDetailNextSelector;

  @NonNull
  public final ImageView entitlementDetailPreviousSelector;

  @NonNull
  public final ImageView entitlementIcon;

  @NonNull
  public final TextView entitlementTitle;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout layoutCta;

  @NonNull
  public final ConstraintLayout layoutDescription;

  @NonNull
  public final ConstraintLayout layoutEntitlement;

  @NonNull
  public final TextView optionalCta;

  @NonNull
  public final TextView passDetailsSectionTitle;

  @NonNull
  public final TextView vqManagementCtaCenterText;

  /**
   * Takes views that bind has already found and checked for null, and does no checks of its own;
   * the non-null annotations hold only because bind is the sole caller.
   */
  private EntitlementDetailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLineDescription, @NonNull View ctaLine,
      @NonNull TextView dateVaildDescTv, @NonNull TextView dateVaildTitleTv,
      @NonNull TextView descriptionContTv, @NonNull TextView descriptionTitleTv,
      @NonNull ConstraintLayout entitlementCta, @NonNull ImageView entitlementDetailNextSelector,
      @NonNull ImageView entitlementDetailPreviousSelector, @NonNull ImageView entitlementIcon,
      @NonNull TextView entitlementTitle, @NonNull Guideline guideline,
      @NonNull ConstraintLayout layoutCta, @NonNull ConstraintLayout layoutDescription,
      @NonNull ConstraintLayout layoutEntitlement, @NonNull TextView optionalCta,
      @NonNull TextView passDetailsSectionTitle, @NonNull TextView vqManagementCtaCenterText) {
    this.rootView = rootView;
    this.bottomLineDescription = bottomLineDescription;
    this.ctaLine = ctaLine;
    this.dateVaildDescTv = dateVaildDescTv;
    this.dateVaildTitleTv = dateVaildTitleTv;
    this.descriptionContTv = descriptionContTv;
    this.descriptionTitleTv = descriptionTitleTv;
    this.entitlementCta = entitlementCta;
    this.entitlementDetailNextSelector = entitlementDetailNextSelector;
    this.entitlementDetailPreviousSelector = entitlementDetailPreviousSelector;
    this.entitlementIcon = entitlementIcon;
    this.entitlementTitle = entitlementTitle;
    this.guideline = guideline;
    this.layoutCta = layoutCta;
    this.layoutDescription = layoutDescription;
    this.layoutEntitlement = layoutEntitlement;
    this.optionalCta = optionalCta;
    this.passDetailsSectionTitle = passDetailsSectionTitle;
    this.vqManagementCtaCenterText = vqManagementCtaCenterText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static EntitlementDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException; with parent null and attachToParent false, the root is left unattached.
   */
  @NonNull
  public static EntitlementDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent to build layout parameters but
    // returns the layout's own top view, and attachment is left to the addView call below.
    View root = inflater.inflate(R.layout.entitlement_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's top view, because it is cast to ConstraintLayout at the end; a
   * root of another type fails with ClassCastException even after every lookup succeeds.
   */
  @NonNull
  public static EntitlementDetailItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID of the
    // lookup that failed.
    int id;
    // Each step assigns id and then calls findViewById, which searches rootView and its
    // descendants. The first null result breaks out and skips the remaining lookups, so only the
    // earliest missing view in this order is reported.
    missingId: {
      id = R.id.bottom_line_description;
      View bottomLineDescription = rootView.findViewById(id);
      if (bottomLineDescription == null) {
        break missingId;
      }

      id = R.id.cta_line;
      View ctaLine = rootView.findViewById(id);
      if (ctaLine == null) {
        break missingId;
      }

      id = R.id.date_vaild_desc_tv;
      TextView dateVaildDescTv = (TextView) rootView.findViewById(id);
      if (dateVaildDescTv == null) {
        break missingId;
      }

      id = R.id.date_vaild_title_tv;
      TextView dateVaildTitleTv = (TextView) rootView.findViewById(id);
      if (dateVaildTitleTv == null) {
        break missingId;
      }

      id = R.id.description_cont_tv;
      TextView descriptionContTv = (TextView) rootView.findViewById(id);
      if (descriptionContTv == null) {
        break missingId;
      }

      id = R.id.description_title_tv;
      TextView descriptionTitleTv = (TextView) rootView.findViewById(id);
      if (descriptionTitleTv == null) {
        break missingId;
      }

      id = R.id.entitlement_cta;
      ConstraintLayout entitlementCta = (ConstraintLayout) rootView.findViewById(id);
      if (entitlementCta == null) {
        break missingId;
      }

      id = R.id.entitlementDetailNextSelector;
      ImageView entitlementDetailNextSelector = (ImageView) rootView.findViewById(id);
      if (entitlementDetailNextSelector == null) {
        break missingId;
      }

      id = R.id.entitlementDetailPreviousSelector;
      ImageView entitlementDetailPreviousSelector = (ImageView) rootView.findViewById(id);
      if (entitlementDetailPreviousSelector == null) {
        break missingId;
      }

      id = R.id.entitlementIcon;
      ImageView entitlementIcon = (ImageView) rootView.findViewById(id);
      if (entitlementIcon == null) {
        break missingId;
      }

      id = R.id.entitlementTitle;
      TextView entitlementTitle = (TextView) rootView.findViewById(id);
      if (entitlementTitle == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_cta;
      ConstraintLayout layoutCta = (ConstraintLayout) rootView.findViewById(id);
      if (layoutCta == null) {
        break missingId;
      }

      id = R.id.layout_description;
      ConstraintLayout layoutDescription = (ConstraintLayout) rootView.findViewById(id);
      if (layoutDescription == null) {
        break missingId;
      }

      id = R.id.layoutEntitlement;
      ConstraintLayout layoutEntitlement = (ConstraintLayout) rootView.findViewById(id);
      if (layoutEntitlement == null) {
        break missingId;
      }

      id = R.id.optional_cta;
      TextView optionalCta = (TextView) rootView.findViewById(id);
      if (optionalCta == null) {
        break missingId;
      }

      id = R.id.pass_details_section_title;
      TextView passDetailsSectionTitle = (TextView) rootView.findViewById(id);
      if (passDetailsSectionTitle == null) {
        break missingId;
      }

      id = R.id.vq_management_cta_center_text;
      TextView vqManagementCtaCenterText = (TextView) rootView.findViewById(id);
      if (vqManagementCtaCenterText == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views.
      return new EntitlementDetailItemBinding((ConstraintLayout) rootView, bottomLineDescription,
          ctaLine, dateVaildDescTv, dateVaildTitleTv, descriptionContTv, descriptionTitleTv,
          entitlementCta, entitlementDetailNextSelector, entitlementDetailPreviousSelector,
          entitlementIcon, entitlementTitle, guideline, layoutCta, layoutDescription,
          layoutEntitlement, optionalCta, passDetailsSectionTitle, vqManagementCtaCenterText);
    }
    // Turns the numeric ID into its full resource name, such as com.example.qsmart:id/cta_line, so
    // the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends in an exception rather than a null return, so no caller ever gets
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
