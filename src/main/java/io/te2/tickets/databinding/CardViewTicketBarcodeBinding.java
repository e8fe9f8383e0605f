/*
 * Gives typed access to the ticket card layout that shows a barcode: barcode image, its
 * LinearLayout border, ticket icon, display name and number, all inside a ConstraintLayout root.
 * inflate builds the views and passes the root to bind, which looks each child up by id and
 * returns a binding only when all five exist. The root itself is exposed twice, as getRoot and as
 * ticketContainer.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class CardViewTicketBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ticketBarcode;

  @NonNull
  public final LinearLayout ticketBarcodeBorder;

  @NonNull
  public final ConstraintLayout ticketContainer;

  @NonNull
  public final TextView ticketDisplayName;

  @NonNull
  public final ImageView ticketIcon;

  @NonNull
  public final TextView ticketNumber;

  private CardViewTicketBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ticketBarcode, @NonNull LinearLayout ticketBarcodeBorder,
      @NonNull ConstraintLayout ticketContainer, @NonNull TextView ticketDisplayName,
      @NonNull ImageView ticketIcon, @NonNull TextView ticketNumber) {
    this.rootView = rootView;
    this.ticketBarcode = ticketBarcode;
    this.ticketBarcodeBorder = ticketBarcodeBorder;
    this.ticketContainer = ticketContainer;
    this.ticketDisplayName = ticketDisplayName;
    this.ticketIcon = ticketIcon;
    this.ticketNumber = ticketNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardViewTicketBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewTicketBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_view_ticket_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewTicketBarcodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order barcode, border, display name, icon, number, and the first one that
    // returns null decides which id appears in the exception.
    missingId: {
      id = R.id.ticket_barcode;
      ImageView ticketBarcode = rootView.findViewById(id);
      if (ticketBarcode == null) {
        break missingId;
      }

      id = R.id.ticket_barcode_border;
      LinearLayout ticketBarcodeBorder = rootView.findViewById(id);
      if (ticketBarcodeBorder == null) {
        break missingId;
      }

      // ticketContainer is the root cast, not a lookup, so it cannot be missing and leaves id
      // unchanged; a non-ConstraintLayout root throws ClassCastException here.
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

      // Example: with all views present except ticket_number, the first four lookups pass, id
      // becomes R.id.ticket_number, and the break reaches the error path.
      id = R.id.ticket_number;
      TextView ticketNumber = rootView.findViewById(id);
      if (ticketNumber == null) {
        break missingId;
      }

      return new CardViewTicketBarcodeBinding((ConstraintLayout) rootView, ticketBarcode,
          ticketBarcodeBorder, ticketContainer, ticketDisplayName, ticketIcon, ticketNumber);
    }
    // Resource names read as package:id/entry, so the message ends with id/ticket_number in that
    // example.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
