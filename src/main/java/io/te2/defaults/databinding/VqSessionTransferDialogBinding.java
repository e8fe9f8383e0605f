/*
 * Wraps the views of the vq_session_transfer_dialog layout with typed fields, including the
 * FormEditText, FormTextInputLayout and FormLinearLayout form types. As with the other bindings,
 * inflate builds the tree and defers to bind. bind looks up each required id, throws a
 * NullPointerException naming the first missing one, and otherwise constructs the binding. One
 * field, vqTransferLayout, is not looked up at all: it is the root view itself, so the object
 * holds the root under two names.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormLinearLayout;
import com.renvodex.te2.core.form.FormTextInputLayout;

import io.te2.defaults.R;

public final class VqSessionTransferDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FormEditText emailEditText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView vqManagementCtaCenterText;

  @NonNull
  public final ConstraintLayout vqTransferCountQuantityPicker;

  @NonNull
  public final ConstraintLayout vqTransferCtaButton;

  @NonNull
  public final TextView vqTransferDescriptionTv;

  @NonNull
  public final TextView vqTransferDescriptionTv2;

  @NonNull
  public final TextView vqTransferDescriptionTv3;

  @NonNull
  public final FormTextInputLayout vqTransferEmailLayout;

  @NonNull
  public final FormLinearLayout vqTransferFormLayout;

  @NonNull
  public final TextView vqTransferHeadlineTv;

  @NonNull
  public final TextView vqTransferHeadlineTv2;

  /**
   * The same object as rootView, taken by casting the root in bind rather than by id lookup, so
   * changes through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout vqTransferLayout;

  @NonNull
  public final View vqTransferLine;

  /**
   * Typed as a FrameLayout, not a ProgressBar, so only FrameLayout and View methods are reachable
   * through this field.
   */
  @NonNull
  public final FrameLayout vqTransferProgressBar;

  @NonNull
  public final TextView vqmCounterTv;

  @NonNull
  public final TextView vqmOptionMinusTv;

  @NonNull
  public final TextView vqmOptionPlusTv;

  /**
   * The vqTransferLayout argument is the same view as rootView; every other argument has passed a
   * null check in bind.
   */
  private VqSessionTransferDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FormEditText emailEditText, @NonNull Toolbar toolbar,
      @NonNull TextView vqManagementCtaCenterText,
      @NonNull ConstraintLayout vqTransferCountQuantityPicker,
      @NonNull ConstraintLayout vqTransferCtaButton, @NonNull TextView vqTransferDescriptionTv,
      @NonNull TextView vqTransferDescriptionTv2, @NonNull TextView vqTransferDescriptionTv3,
      @NonNull FormTextInputLayout vqTransferEmailLayout,
      @NonNull FormLinearLayout vqTransferFormLayout, @NonNull TextView vqTransferHeadlineTv,
      @NonNull TextView vqTransferHeadlineTv2, @NonNull ConstraintLayout vqTransferLayout,
      @NonNull View vqTransferLine, @NonNull FrameLayout vqTransferProgressBar,
      @NonNull TextView vqmCounterTv, @NonNull TextView vqmOptionMinusTv,
      @NonNull TextView vqmOptionPlusTv) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.toolbar = toolbar;
    this.vqManagementCtaCenterText = vqManagementCtaCenterText;
    this.vqTransferCountQuantityPicker = vqTransferCountQuantityPicker;
    this.vqTransferCtaButton = vqTransferCtaButton;
    this.vqTransferDescriptionTv = vqTransferDescriptionTv;
    this.vqTransferDescriptionTv2 = vqTransferDescriptionTv2;
    this.vqTransferDescriptionTv3 = vqTransferDescriptionTv3;
    this.vqTransferEmailLayout = vqTransferEmailLayout;
    this.vqTransferFormLayout = vqTransferFormLayout;
    this.vqTransferHeadlineTv = vqTransferHeadlineTv;
    this.vqTransferHeadlineTv2 = vqTransferHeadlineTv2;
    this.vqTransferLayout = vqTransferLayout;
    this.vqTransferLine = vqTransferLine;
    this.vqTransferProgressBar = vqTransferProgressBar;
    this.vqmCounterTv = vqmCounterTv;
    this.vqmOptionMinusTv = vqmOptionMinusTv;
    this.vqmOptionPlusTv = vqmOptionPlusTv;
  }

  /**
   * Returns the root, which is also exposed publicly as vqTransferLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqSessionTransferDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it; the root is
   * attached before bind runs, so a failed lookup leaves it attached.
   */
  @NonNull
  public static VqSessionTransferDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vq_session_transfer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches rootView and its descendants; the root itself must be a
   * ConstraintLayout, since it is cast twice, once for vqTransferLayout and once for the
   * constructor's first argument.
   */
  @NonNull
  public static VqSessionTransferDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // A break skips both casts that follow it and the return, and jumps to the throw with id still
    // set to the failed lookup's id.
    missingId: {
      id = R.id.emailEditText;
      FormEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vq_management_cta_center_text;
      TextView vqManagementCtaCenterText = rootView.findViewById(id);
      if (vqManagementCtaCenterText == null) {
        break missingId;
      }

      id = R.id.vq_transfer_count_quantity_picker;
      ConstraintLayout vqTransferCountQuantityPicker = rootView.findViewById(id);
      if (vqTransferCountQuantityPicker == null) {
        break missingId;
      }

      id = R.id.vq_transfer_cta_button;
      ConstraintLayout vqTransferCtaButton = rootView.findViewById(id);
      if (vqTransferCtaButton == null) {
        break missingId;
      }

      id = R.id.vq_transfer_description_tv;
      TextView vqTransferDescriptionTv = rootView.findViewById(id);
      if (vqTransferDescriptionTv == null) {
        break missingId;
      }

      id = R.id.vq_transfer_description_tv_2;
      TextView vqTransferDescriptionTv2 = rootView.findViewById(id);
      if (vqTransferDescriptionTv2 == null) {
        break missingId;
      }

      id = R.id.vq_transfer_description_tv_3;
      TextView vqTransferDescriptionTv3 = rootView.findViewById(id);
      if (vqTransferDescriptionTv3 == null) {
        break missingId;
      }

      id = R.id.vq_transfer_email_layout;
      FormTextInputLayout vqTransferEmailLayout = rootView.findViewById(id);
      if (vqTransferEmailLayout == null) {
        break missingId;
      }

      id = R.id.vq_transfer_form_layout;
      FormLinearLayout vqTransferFormLayout = rootView.findViewById(id);
      if (vqTransferFormLayout == null) {
        break missingId;
      }

      id = R.id.vq_transfer_headline_tv;
      TextView vqTransferHeadlineTv = rootView.findViewById(id);
      if (vqTransferHeadlineTv == null) {
        break missingId;
      }

      id = R.id.vq_transfer_headline_tv_2;
      TextView vqTransferHeadlineTv2 = rootView.findViewById(id);
      if (vqTransferHeadlineTv2 == null) {
        break missingId;
      }

      // No id is assigned here, so id keeps R.id.vq_transfer_headline_tv_2, and a
      // ClassCastException from this cast propagates directly instead of being reported as a
      // missing view. Because the cast comes before the remaining lookups, a root of the wrong
      // type fails here even if later views are also missing.
      ConstraintLayout vqTransferLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root cast; a miss from here on is still reported correctly
      // because id is reset before each one.
      id = R.id.vq_transfer_line;
      View vqTransferLine = rootView.findViewById(id);
      if (vqTransferLine == null) {
        break missingId;
      }

      id = R.id.vq_transfer_progress_bar;
      FrameLayout vqTransferProgressBar = rootView.findViewById(id);
      if (vqTransferProgressBar == null) {
        break missingId;
      }

      id = R.id.vqm_counter_tv;
      TextView vqmCounterTv = rootView.findViewById(id);
      if (vqmCounterTv == null) {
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

      return new VqSessionTransferDialogBinding((ConstraintLayout) rootView, emailEditText, toolbar,
          vqManagementCtaCenterText, vqTransferCountQuantityPicker, vqTransferCtaButton,
          vqTransferDescriptionTv, vqTransferDescriptionTv2, vqTransferDescriptionTv3,
          vqTransferEmailLayout, vqTransferFormLayout, vqTransferHeadlineTv, vqTransferHeadlineTv2,
          vqTransferLayout, vqTransferLine, vqTransferProgressBar, vqmCounterTv, vqmOptionMinusTv,
          vqmOptionPlusTv);
    }
    // For a missing toolbar, id is R.id.toolbar and the message ends with its full name in
    // package:id/toolbar form; an id that cannot be resolved makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
