/*
 * Wraps the views of the vq_management_add_on_item layout, giving typed access to its eight
 * looked-up children plus the root. The inflate overloads build the tree and delegate to bind,
 * which checks each id in turn and throws a NullPointerException naming the first one absent.
 * Otherwise it passes the found views to the private constructor, and the binding keeps nothing
 * but these references.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class VqManagementAddOnItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addOnDescriptionTv;

  @NonNull
  public final TextView addOnTitleTv;

  @NonNull
  public final Button buyUpgradeButton;

  /**
   * A Guideline is a constraint positioning helper that draws nothing; it is still required, so a
   * layout without it makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView optionMinusTv;

  @NonNull
  public final TextView optionPlusTv;

  /**
   * Declared as a TextView, so any count it shows is set as text by the caller; this class keeps
   * no counter value of its own.
   */
  @NonNull
  public final TextView purchaseCounter;

  @NonNull
  public final TextView subtotalAmountTextView;

  private VqManagementAddOnItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addOnDescriptionTv, @NonNull TextView addOnTitleTv,
      @NonNull Button buyUpgradeButton, @NonNull Guideline guideline,
      @NonNull TextView optionMinusTv, @NonNull TextView optionPlusTv,
      @NonNull TextView purchaseCounter, @NonNull TextView subtotalAmountTextView) {
    this.rootView = rootView;
    this.addOnDescriptionTv = addOnDescriptionTv;
    this.addOnTitleTv = addOnTitleTv;
    this.buyUpgradeButton = buyUpgradeButton;
    this.guideline = guideline;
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
  public static VqManagementAddOnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is then called on it;
   * the inflater receives parent only to derive layout params and never attaches.
   */
  @NonNull
  public static VqManagementAddOnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vq_management_add_on_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout for the cast on return to succeed; the id lookups cover
   * the whole subtree under rootView.
   */
  @NonNull
  public static VqManagementAddOnItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      id = R.id.addOnDescriptionTv;
      TextView addOnDescriptionTv = rootView.findViewById(id);
      if (addOnDescriptionTv == null) {
        break missingId;
      }

      id = R.id.addOnTitleTv;
      TextView addOnTitleTv = rootView.findViewById(id);
      if (addOnTitleTv == null) {
        break missingId;
      }

      id = R.id.buyUpgradeButton;
      Button buyUpgradeButton = rootView.findViewById(id);
      if (buyUpgradeButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.option_minus_tv;
      TextView optionMinusTv = rootView.findViewById(id);
      if (optionMinusTv == null) {
        break missingId;
      }

      id = R.id.option_plus_tv;
      TextView optionPlusTv = rootView.findViewById(id);
      if (optionPlusTv == null) {
        break missingId;
      }

      id = R.id.purchaseCounter;
      TextView purchaseCounter = rootView.findViewById(id);
      if (purchaseCounter == null) {
        break missingId;
      }

      id = R.id.subtotalAmountTextView;
      TextView subtotalAmountTextView = rootView.findViewById(id);
      if (subtotalAmountTextView == null) {
        break missingId;
      }

      return new VqManagementAddOnItemBinding((ConstraintLayout) rootView, addOnDescriptionTv,
          addOnTitleTv, buyUpgradeButton, guideline, optionMinusTv, optionPlusTv, purchaseCounter,
          subtotalAmountTextView);
    }
    // Reached only through a break, so id is the first id whose lookup returned null, for example
    // R.id.guideline if that view alone is missing, and it is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
