/*
 * Binds the vq_management_checkout_subtotal_tax_total layout: a divider plus label and amount text
 * pairs for subtotal, sales tax and order total, all under a ConstraintLayout root. The inflate
 * methods inflate the layout and pass its root to bind. bind checks seven children in a fixed
 * order and returns a holder only when all are present. The class sets no text; it only exposes
 * the views.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

public final class VqManagementCheckoutSubtotalTaxTotalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View with no cast in bind, so any view type with this id is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView orderTotalAmountTextView;

  @NonNull
  public final TextView orderTotalTextView;

  @NonNull
  public final TextView salesTaxAmountTextView;

  @NonNull
  public final TextView salesTaxTextView;

  @NonNull
  public final TextView subtotalAmountTextView;

  @NonNull
  public final TextView subtotalTextView;

  /**
   * Private; every argument has already been checked non-null by bind before this runs.
   */
  private VqManagementCheckoutSubtotalTaxTotalBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull TextView orderTotalAmountTextView,
      @NonNull TextView orderTotalTextView, @NonNull TextView salesTaxAmountTextView,
      @NonNull TextView salesTaxTextView, @NonNull TextView subtotalAmountTextView,
      @NonNull TextView subtotalTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.orderTotalAmountTextView = orderTotalAmountTextView;
    this.orderTotalTextView = orderTotalTextView;
    this.salesTaxAmountTextView = salesTaxAmountTextView;
    this.salesTaxTextView = salesTaxTextView;
    this.subtotalAmountTextView = subtotalAmountTextView;
    this.subtotalTextView = subtotalTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqManagementCheckoutSubtotalTaxTotalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqManagementCheckoutSubtotalTaxTotalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater never attaches the view and always returns the layout
    // root for bind.
    View root = inflater.inflate(R.layout.vq_management_checkout_subtotal_tax_total, parent, false);
    // parent must not be null here, since attaching is done by hand with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqManagementCheckoutSubtotalTaxTotalBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Order matters only for which id is reported. If both salesTaxTextView and subtotalTextView
    // are missing, salesTaxTextView is named because it is checked first.
    missingId: {
      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.orderTotalAmountTextView;
      TextView orderTotalAmountTextView = (TextView) rootView.findViewById(id);
      if (orderTotalAmountTextView == null) {
        break missingId;
      }

      id = R.id.orderTotalTextView;
      TextView orderTotalTextView = (TextView) rootView.findViewById(id);
      if (orderTotalTextView == null) {
        break missingId;
      }

      id = R.id.salesTaxAmountTextView;
      TextView salesTaxAmountTextView = (TextView) rootView.findViewById(id);
      if (salesTaxAmountTextView == null) {
        break missingId;
      }

      id = R.id.salesTaxTextView;
      TextView salesTaxTextView = (TextView) rootView.findViewById(id);
      if (salesTaxTextView == null) {
        break missingId;
      }

      id = R.id.subtotalAmountTextView;
      TextView subtotalAmountTextView = (TextView) rootView.findViewById(id);
      if (subtotalAmountTextView == null) {
        break missingId;
      }

      id = R.id.subtotalTextView;
      TextView subtotalTextView = (TextView) rootView.findViewById(id);
      if (subtotalTextView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the only check on the root type; a different root throws
      // ClassCastException after all lookups have passed.
      return new VqManagementCheckoutSubtotalTaxTotalBinding((ConstraintLayout) rootView,
          dividerView, orderTotalAmountTextView, orderTotalTextView, salesTaxAmountTextView,
          salesTaxTextView, subtotalAmountTextView, subtotalTextView);
    }
    // Throws NullPointerException with the resource name instead of returning null, so callers
    // never hold a binding with empty fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
