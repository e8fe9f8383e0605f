/*
 * Wraps the take-photo row layout, a ConstraintLayout root with a photo ImageView, a nav TextView
 * and a guest name label and value, in a holder with typed fields. Both inflate overloads feed the
 * inflated root to bind. bind resolves the four children in order and reports the first that is
 * missing.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TicketTakePhotoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addPassPhotoIv;

  @NonNull
  public final TextView addPassPhotoNav;

  @NonNull
  public final TextView guestNameLabelTv;

  @NonNull
  public final TextView guestNameTv;

  private TicketTakePhotoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addPassPhotoIv, @NonNull TextView addPassPhotoNav,
      @NonNull TextView guestNameLabelTv, @NonNull TextView guestNameTv) {
    this.rootView = rootView;
    this.addPassPhotoIv = addPassPhotoIv;
    this.addPassPhotoNav = addPassPhotoNav;
    this.guestNameLabelTv = guestNameLabelTv;
    this.guestNameTv = guestNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketTakePhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached, so the caller is left to add the root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketTakePhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the block below because letting the inflater attach makes it return the
    // parent, which bind cannot use as this layout's root.
    View root = inflater.inflate(R.layout.ticket_take_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketTakePhotoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run photo image, photo nav, name label, name value; each one runs only if the
    // previous was found.
    missingId: {
      id = R.id.add_pass_photo_iv;
      ImageView addPassPhotoIv = rootView.findViewById(id);
      if (addPassPhotoIv == null) {
        break missingId;
      }

      id = R.id.add_pass_photo_nav;
      TextView addPassPhotoNav = rootView.findViewById(id);
      if (addPassPhotoNav == null) {
        break missingId;
      }

      // The label and value are separate views, so a layout holding only one of them still fails
      // here or at the next check.
      id = R.id.guest_name_label_tv;
      TextView guestNameLabelTv = rootView.findViewById(id);
      if (guestNameLabelTv == null) {
        break missingId;
      }

      id = R.id.guest_name_tv;
      TextView guestNameTv = rootView.findViewById(id);
      if (guestNameTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all four lookups succeed, so it cannot mask a
      // missing child.
      return new TicketTakePhotoItemBinding((ConstraintLayout) rootView, addPassPhotoIv,
          addPassPhotoNav, guestNameLabelTv, guestNameTv);
    }
    // Example: with the image and nav present but guest_name_label_tv absent, the loop breaks at
    // the third check and the message names that id; guest_name_tv is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
