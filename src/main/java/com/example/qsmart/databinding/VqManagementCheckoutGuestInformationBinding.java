/*
 * Binds the vq_management_checkout_guest_information layout, a ConstraintLayout with an add-a-card
 * text, two guest information texts and five plain divider views. The inflate methods inflate the
 * layout and pass its root to bind. bind collects the children in a fixed order, reuses the root
 * as the constraintLayout field, and throws naming the first id it cannot find.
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

public final class VqManagementCheckoutGuestInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addACardTextView;

  /**
   * Not a separate child: bind assigns the root itself here, so this field and rootView are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Dividers are looked up as plain View with no cast, so a view of any type with these ids is
   * accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView3;

  @NonNull
  public final View dividerView4;

  @NonNull
  public final View dividerView6;

  @NonNull
  public final View dividerView7;

  @NonNull
  public final TextView guestInformationTextView;

  @NonNull
  public final TextView guestInformationTextView2;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * constraintLayout.
   */
  private VqManagementCheckoutGuestInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addACardTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull View dividerView, @NonNull View dividerView3, @NonNull View dividerView4,
      @NonNull View dividerView6, @NonNull View dividerView7,
      @NonNull TextView guestInformationTextView, @NonNull TextView guestInformationTextView2) {
    this.rootView = rootView;
    this.addACardTextView = addACardTextView;
    this.constraintLayout = constraintLayout;
    this.dividerView = dividerView;
    this.dividerView3 = dividerView3;
    this.dividerView4 = dividerView4;
    this.dividerView6 = dividerView6;
    this.dividerView7 = dividerView7;
    this.guestInformationTextView = guestInformationTextView;
    this.guestInformationTextView2 = guestInformationTextView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VqManagementCheckoutGuestInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VqManagementCheckoutGuestInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root and not parent, which is what bind needs to
    // search.
    View root = inflater.inflate(R.layout.vq_management_checkout_guest_information, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VqManagementCheckoutGuestInformationBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Every found view is a local inside this block, so none escapes unless all lookups succeed.
    missingId: {
      id = R.id.addACardTextView;
      TextView addACardTextView = (TextView) rootView.findViewById(id);
      if (addACardTextView == null) {
        break missingId;
      }

      // The cast runs after the first lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here, even if later ids are also missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.dividerView3;
      View dividerView3 = rootView.findViewById(id);
      if (dividerView3 == null) {
        break missingId;
      }

      id = R.id.dividerView4;
      View dividerView4 = rootView.findViewById(id);
      if (dividerView4 == null) {
        break missingId;
      }

      id = R.id.dividerView6;
      View dividerView6 = rootView.findViewById(id);
      if (dividerView6 == null) {
        break missingId;
      }

      id = R.id.dividerView7;
      View dividerView7 = rootView.findViewById(id);
      if (dividerView7 == null) {
        break missingId;
      }

      id = R.id.guestInformationTextView;
      TextView guestInformationTextView = (TextView) rootView.findViewById(id);
      if (guestInformationTextView == null) {
        break missingId;
      }

      id = R.id.guestInformationTextView2;
      TextView guestInformationTextView2 = (TextView) rootView.findViewById(id);
      if (guestInformationTextView2 == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it is the same object as
      // constraintLayout.
      return new VqManagementCheckoutGuestInformationBinding((ConstraintLayout) rootView,
          addACardTextView, constraintLayout, dividerView, dividerView3, dividerView4, dividerView6,
          dividerView7, guestInformationTextView, guestInformationTextView2);
    }
    // Names the failing id, for example a missing dividerView6, using the id left from the failed
    // lookup; an unknown id makes getResourceName throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
