/*
 * Holds typed references to the views of the vq_management_add_on_item layout: a card with title
 * and description text, a buy button, minus and plus text views around a purchase counter, and a
 * subtotal text. Both inflate methods inflate that layout and pass its root to bind. bind looks up
 * each of the nine children by id and builds the holder only when every one is found; otherwise it
 * throws, naming the first id that is missing. All fields are final, so a holder stays tied to the
 * one view tree it was built from.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;
import com.google.android.material.button.MaterialButton;

public final class VqManagementAddOnItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to CardView, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addOnDescriptionTv;

  @NonNull
  public final TextView addOnTitleTv;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buyUpgradeButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView optionMinusTv;

  @NonNull
  public final TextView optionPlusTv;

  @NonNull
  public final TextView purchaseCounter;

  @NonNull
  public final TextView subtotalAmountTextView;

  /**
   * Private, so instances come only from bind, after each view has been checked to be non-null.
   */
  private VqManagementAddOnItemBinding(@NonNull CardView rootView,
      @NonNull TextView addOnDescriptionTv, @NonNull TextView addOnTitleTv,
      @NonNull Barrier barrier, @NonNull MaterialButton buyUpgradeButton,
      @NonNull Guideline guideline, @NonNull TextView optionMinusTv,
      @NonNull TextView optionPlusTv, @NonNull TextView purchaseCounter,
      @NonNull TextView subtotalAmountTextView) {
    this.rootView = rootView;
    this.addOnDescriptionTv = addOnDescriptionTv;
    this.addOnTitleTv = addOnTitleTv;
    this.barrier = barrier;
    this.buyUpgradeButton = buyUpgradeButton;
    this.guideline = guideline;
    this.optionMinusTv = optionMinusTv;
    this.optionPlusTv = optionPlusTv;
    this.purchaseCounter = purchaseCounter;
    this.subtotalAmountTextView = subtotalAmountTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VqManagementAddOnItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the layout root's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqManagementAddOnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that parent is used only to build layout params. If attachToRoot were true,
    // inflate would return the parent instead of the card, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.vq_management_add_on_item, parent, false);
    // parent must be non-null when attachToParent is true, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqManagementAddOnItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Lookups run in field order. For example, if purchaseCounter and subtotalAmountTextView are
    // both missing, the block exits at purchaseCounter, so its name is the one reported.
    missingId: {
      id = R.id.addOnDescriptionTv;
      TextView addOnDescriptionTv = (TextView) rootView.findViewById(id);
      if (addOnDescriptionTv == null) {
        break missingId;
      }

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

      id = R.id.buyUpgradeButton;
      MaterialButton buyUpgradeButton = (MaterialButton) rootView.findViewById(id);
      if (buyUpgradeButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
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

      // Reached only after all nine lookups succeed; this cast is the only check on the root's
      // type.
      return new VqManagementAddOnItemBinding((CardView) rootView, addOnDescriptionTv, addOnTitleTv,
          barrier, buyUpgradeButton, guideline, optionMinusTv, optionPlusTv, purchaseCounter,
          subtotalAmountTextView);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
