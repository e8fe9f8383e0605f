/*
 * Wraps the views of the vq_active_reservation_item layout so callers reach each child through a
 * typed field instead of repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves every required id under the root and throws a NullPointerException
 * naming the first id it cannot find; otherwise it passes all the found views to the private
 * constructor. The object holds nothing but these final references, so it stays tied to the one
 * tree it was built from, and each new inflate yields separate views.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing the concrete layout;
 * instances come into being only through bind, since the constructor is private.
 */
public final class VqActiveReservationItemBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object passed to bind, narrowed to
   * ConstraintLayout by the cast there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so showing or
   * hiding it changes a whole section at once.
   */
  @NonNull
  public final Group activeReservationSectionGroup;

  /**
   * A Barrier takes its position from the outer edge of the views it references; it is still
   * checked like any other child, so bind fails if the layout lacks it.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView cancelSectionCta;

  @NonNull
  public final TextView cancelSectionTitle;

  @NonNull
  public final View lineCancelCta;

  @NonNull
  public final View lineCancelTitle;

  @NonNull
  public final View lineRedeemableSection;

  @NonNull
  public final TextView paidReservationBanner;

  @NonNull
  public final ImageView redeemableCode;

  @NonNull
  public final TextView redeemableExpiresAtTv;

  @NonNull
  public final Group redeemableSectionGroup;

  /**
   * A nested ConstraintLayout found by id somewhere under the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final Group vqActiveReservationCancelGroup;

  @NonNull
  public final TextView vqActiveReservationCountDownTv;

  @NonNull
  public final TextView vqActiveReservationDescriptionTv;

  @NonNull
  public final TextView vqActiveReservationGuestTv;

  @NonNull
  public final TextView vqActiveReservationHeadlineTv;

  @NonNull
  public final ImageView vqActiveReservationIcOnHoldWarningIv;

  @NonNull
  public final Group vqActiveReservationOnHoldGroup;

  @NonNull
  public final TextView vqActiveReservationOnHoldWarningTv;

  @NonNull
  public final ImageView vqActiveReservationPoiImageIv;

  @NonNull
  public final TextView vqActiveReservationPoiNameTv;

  private VqActiveReservationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group activeReservationSectionGroup, @NonNull Barrier barrier,
      @NonNull TextView cancelSectionCta, @NonNull TextView cancelSectionTitle,
      @NonNull View lineCancelCta, @NonNull View lineCancelTitle,
      @NonNull View lineRedeemableSection, @NonNull TextView paidReservationBanner,
      @NonNull ImageView redeemableCode, @NonNull TextView redeemableExpiresAtTv,
      @NonNull Group redeemableSectionGroup, @NonNull ConstraintLayout topLayout,
      @NonNull Group vqActiveReservationCancelGroup,
      @NonNull TextView vqActiveReservationCountDownTv,
      @NonNull TextView vqActiveReservationDescriptionTv,
      @NonNull TextView vqActiveReservationGuestTv,
      @NonNull TextView vqActiveReservationHeadlineTv,
      @NonNull ImageView vqActiveReservationIcOnHoldWarningIv,
      @NonNull Group vqActiveReservationOnHoldGroup,
      @NonNull TextView vqActiveReservationOnHoldWarningTv,
      @NonNull ImageView vqActiveReservationPoiImageIv,
      @NonNull TextView vqActiveReservationPoiNameTv) {
    this.rootView = rootView;
    this.activeReservationSectionGroup = activeReservationSectionGroup;
    this.barrier = barrier;
    this.cancelSectionCta = cancelSectionCta;
    this.cancelSectionTitle = cancelSectionTitle;
    this.lineCancelCta = lineCancelCta;
    this.lineCancelTitle = lineCancelTitle;
    this.lineRedeemableSection = lineRedeemableSection;
    this.paidReservationBanner = paidReservationBanner;
    this.redeemableCode = redeemableCode;
    this.redeemableExpiresAtTv = redeemableExpiresAtTv;
    this.redeemableSectionGroup = redeemableSectionGroup;
    this.topLayout = topLayout;
    this.vqActiveReservationCancelGroup = vqActiveReservationCancelGroup;
    this.vqActiveReservationCountDownTv = vqActiveReservationCountDownTv;
    this.vqActiveReservationDescriptionTv = vqActiveReservationDescriptionTv;
    this.vqActiveReservationGuestTv = vqActiveReservationGuestTv;
    this.vqActiveReservationHeadlineTv = vqActiveReservationHeadlineTv;
    this.vqActiveReservationIcOnHoldWarningIv = vqActiveReservationIcOnHoldWarningIv;
    this.vqActiveReservationOnHoldGroup = vqActiveReservationOnHoldGroup;
    this.vqActiveReservationOnHoldWarningTv = vqActiveReservationOnHoldWarningTv;
    this.vqActiveReservationPoiImageIv = vqActiveReservationPoiImageIv;
    this.vqActiveReservationPoiNameTv = vqActiveReservationPoiNameTv;
  }

  /**
   * Returns the layout's outermost view, the one callers add to a parent or set as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left detached
   * for the caller to attach.
   */
  @NonNull
  public static VqActiveReservationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it
   * directly and a null parent throws before bind runs.
   */
  @NonNull
  public static VqActiveReservationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is
    // always false here; the explicit addView below does the attach, so it happens exactly once.
    View root = inflater.inflate(R.layout.vq_active_reservation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing-id failure leaves the inflated root already
    // attached to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate; findViewById searches rootView and all its
   * descendants, so the ids may sit at any depth. The root must itself be a ConstraintLayout, or
   * the cast in the final return throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static VqActiveReservationItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the value set just before the failed lookup.
    missingId: {
      // id is assigned before every lookup so a null result reports exactly that view; lookups
      // after the first miss are skipped, so only one missing id is reported even if several are
      // absent.
      id = R.id.activeReservationSectionGroup;
      Group activeReservationSectionGroup = rootView.findViewById(id);
      if (activeReservationSectionGroup == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancel_section_cta;
      TextView cancelSectionCta = rootView.findViewById(id);
      if (cancelSectionCta == null) {
        break missingId;
      }

      id = R.id.cancel_section_title;
      TextView cancelSectionTitle = rootView.findViewById(id);
      if (cancelSectionTitle == null) {
        break missingId;
      }

      id = R.id.line_cancel_cta;
      View lineCancelCta = rootView.findViewById(id);
      if (lineCancelCta == null) {
        break missingId;
      }

      id = R.id.line_cancel_title;
      View lineCancelTitle = rootView.findViewById(id);
      if (lineCancelTitle == null) {
        break missingId;
      }

      id = R.id.line_redeemable_section;
      View lineRedeemableSection = rootView.findViewById(id);
      if (lineRedeemableSection == null) {
        break missingId;
      }

      id = R.id.paid_reservation_banner;
      TextView paidReservationBanner = rootView.findViewById(id);
      if (paidReservationBanner == null) {
        break missingId;
      }

      id = R.id.redeemable_code;
      ImageView redeemableCode = rootView.findViewById(id);
      if (redeemableCode == null) {
        break missingId;
      }

      id = R.id.redeemable_expires_at_tv;
      TextView redeemableExpiresAtTv = rootView.findViewById(id);
      if (redeemableExpiresAtTv == null) {
        break missingId;
      }

      id = R.id.redeemableSectionGroup;
      Group redeemableSectionGroup = rootView.findViewById(id);
      if (redeemableSectionGroup == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_cancelGroup;
      Group vqActiveReservationCancelGroup = rootView.findViewById(id);
      if (vqActiveReservationCancelGroup == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_count_down_tv;
      TextView vqActiveReservationCountDownTv = rootView.findViewById(id);
      if (vqActiveReservationCountDownTv == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_description_tv;
      TextView vqActiveReservationDescriptionTv = rootView.findViewById(id);
      if (vqActiveReservationDescriptionTv == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_guest_tv;
      TextView vqActiveReservationGuestTv = rootView.findViewById(id);
      if (vqActiveReservationGuestTv == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_headline_tv;
      TextView vqActiveReservationHeadlineTv = rootView.findViewById(id);
      if (vqActiveReservationHeadlineTv == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_ic_on_hold_warning_iv;
      ImageView vqActiveReservationIcOnHoldWarningIv = rootView.findViewById(id);
      if (vqActiveReservationIcOnHoldWarningIv == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_onHoldGroup;
      Group vqActiveReservationOnHoldGroup = rootView.findViewById(id);
      if (vqActiveReservationOnHoldGroup == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_on_hold_warning_tv;
      TextView vqActiveReservationOnHoldWarningTv = rootView.findViewById(id);
      if (vqActiveReservationOnHoldWarningTv == null) {
        break missingId;
      }

      id = R.id.vq_active_reservation_poi_image_iv;
      ImageView vqActiveReservationPoiImageIv = rootView.findViewById(id);
      if (vqActiveReservationPoiImageIv == null) {
        break missingId;
      }

      // The last check; reaching the return below means all 22 looked-up views were found.
      id = R.id.vq_active_reservation_poi_name_tv;
      TextView vqActiveReservationPoiNameTv = rootView.findViewById(id);
      if (vqActiveReservationPoiNameTv == null) {
        break missingId;
      }

      return new VqActiveReservationItemBinding((ConstraintLayout) rootView,
          activeReservationSectionGroup, barrier, cancelSectionCta, cancelSectionTitle,
          lineCancelCta, lineCancelTitle, lineRedeemableSection, paidReservationBanner,
          redeemableCode, redeemableExpiresAtTv, redeemableSectionGroup, topLayout,
          vqActiveReservationCancelGroup, vqActiveReservationCountDownTv,
          vqActiveReservationDescriptionTv, vqActiveReservationGuestTv,
          vqActiveReservationHeadlineTv, vqActiveReservationIcOnHoldWarningIv,
          vqActiveReservationOnHoldGroup, vqActiveReservationOnHoldWarningTv,
          vqActiveReservationPoiImageIv, vqActiveReservationPoiNameTv);
    }
    // getResourceName turns the numeric id into its full package:id/entry name, so a missing
    // barrier gives "Missing required view with ID: <package>:id/barrier"; an id it cannot resolve
    // makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals that the layout does not contain a view this class
    // requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
