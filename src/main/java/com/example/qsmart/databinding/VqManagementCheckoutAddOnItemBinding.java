/*
 * Binds the vq_management_checkout_add_on_item layout, a ConstraintLayout holding an add-on title,
 * a per-unit "each" text, minus and plus text views around a purchase counter, and a subtotal
 * text. The inflate methods inflate the layout and pass its root to bind. bind checks seven
 * children in order and either returns a complete holder or throws, naming the first missing id.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

public final class VqManagementCheckoutAddOnItemBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout when it builds the holder, so any other
   * root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addOnTitleTv;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView eachTextView;

  @NonNull
  public final TextView optionMinusTv;

  @NonNull
  public final TextView optionPlusTv;

  @NonNull
  public final TextView purchaseCounter;

  @NonNull
  public final TextView subtotalAmountTextView;

  /**
   * Called only from bind, once every lookup has returned a non-null view.
   */
  private VqManagementCheckoutAddOnItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addOnTitleTv, @NonNull Barrier barrier, @NonNull TextView eachTextView,
      @NonNull TextView optionMinusTv, @NonNull TextView optionPlusTv,
      @NonNull TextView purchaseCounter, @NonNull TextView subtotalAmountTextView) {
    this.rootView = rootView;
    this.addOnTitleTv = addOnTitleTv;
    this.barrier = barrier;
    this.eachTextView = eachTextView;
    this.optionMinusTv = optionMinusTv;
    this.optionPlusTv = optionPlusTv;
    this.purchaseCounter = purchaseCounter;
    this.subtotalAmountTextView = subtotalAmountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqManagementCheckoutAddOnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqManagementCheckoutAddOnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not parent; parent is
    // still used for layout params when it is non-null.
    View root = inflater.inflate(R.layout.vq_management_checkout_add_on_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqManagementCheckoutAddOnItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // These ids also appear in the add-on item layout, but findViewById only searches rootView's
    // own tree, so each lookup matches views in this row alone.
    missingId: {
      id = R.id.addOnTitleTv;
      TextView addOnTitleTv = (TextView) rootView.findViewById(id);
      if (addOnTitleTv == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = (Barrier) rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.eachTextView;
      TextView eachTextView = (TextView) rootView.findViewById(id);
      if (eachTextView == null) {
        break missingId;
      }

      id = R.id.option_minus_tv;
      TextView optionMinusTv = (TextView) rootView.findViewById(id);
      if (optionMinusTv == null) {
        break missingId;
      }

      id = R.id.option_plus_tv;
      TextView optionPlusTv = (TextView) rootView.findViewById(id);
      if (optionPlusTv == null) {
        break missingId;
      }

      id = R.id.purchaseCounter;
      TextView purchaseCounter = (TextView) rootView.findViewById(id);
      if (purchaseCounter == null) {
        break missingId;
      }

      id = R.id.subtotalAmountTextView;
      TextView subtotalAmountTextView = (TextView) rootView.findViewById(id);
      if (subtotalAmountTextView == null) {
        break missingId;
      }

      // The holder is never partly filled: this line is the only return, and it runs only when no
      // lookup failed.
      return new VqManagementCheckoutAddOnItemBinding((ConstraintLayout) rootView, addOnTitleTv,
          barrier, eachTextView, optionMinusTv, optionPlusTv, purchaseCounter,
          subtotalAmountTextView);
    }
    // id still holds the failing lookup's value; for example, a missing eachTextView is reported
    // under its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
