/*
 * Gives typed access to the ticket card layout without a barcode: a ConstraintLayout root, also
 * exposed as ticketContainer, holding a display name and an icon. bind looks up the two children
 * by id and returns a binding only when both exist, otherwise throwing a NullPointerException that
 * names the missing id.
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

public final class CardViewTicketNoBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ticketContainer;

  @NonNull
  public final TextView ticketDisplayName;

  @NonNull
  public final ImageView ticketIcon;

  private CardViewTicketNoBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ticketContainer, @NonNull TextView ticketDisplayName,
      @NonNull ImageView ticketIcon) {
    this.rootView = rootView;
    this.ticketContainer = ticketContainer;
    this.ticketDisplayName = ticketDisplayName;
    this.ticketIcon = ticketIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewTicketNoBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewTicketNoBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_view_ticket_no_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewTicketNoBarcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before any id is checked; id is first set below, which is why this step
      // cannot reach the error path.
      ConstraintLayout ticketContainer = (ConstraintLayout) rootView;

      id = R.id.ticket_display_name;
      TextView ticketDisplayName = rootView.findViewById(id);
      if (ticketDisplayName == null) {
        break missingId;
      }

      id = R.id.ticket_icon;
      ImageView ticketIcon = rootView.findViewById(id);
      if (ticketIcon == null) {
        break missingId;
      }

      // Unlike the barcode card, there is no barcode, border or ticket number here, so code using
      // this binding must not expect those fields.
      return new CardViewTicketNoBarcodeBinding((ConstraintLayout) rootView, ticketContainer,
          ticketDisplayName, ticketIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
