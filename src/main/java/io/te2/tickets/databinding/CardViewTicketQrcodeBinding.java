/*
 * Gives typed access to the views of a ticket card layout: a container holding a barcode image,
 * plus an icon, a display name and a ticket number. Callers either inflate the layout through one
 * of the inflate overloads, both of which end in bind, or hand an already inflated view to bind
 * directly. bind looks up each child view once and throws as soon as one is absent.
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

/**
 * Inflated binding for {@link card_view_ticket_qrcode.xml}
 */
public final class CardViewTicketQrcodeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barcodeContainer;

  @NonNull
  public final ImageView ticketBarcode;

  /**
   * Same object as rootView: bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout ticketContainer;

  @NonNull
  public final TextView ticketDisplayName;

  @NonNull
  public final ImageView ticketIcon;

  @NonNull
  public final TextView ticketNumber;

  private CardViewTicketQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barcodeContainer, @NonNull ImageView ticketBarcode,
      @NonNull ConstraintLayout ticketContainer, @NonNull TextView ticketDisplayName,
      @NonNull ImageView ticketIcon, @NonNull TextView ticketNumber) {
    this.rootView = rootView;
    this.barcodeContainer = barcodeContainer;
    this.ticketBarcode = ticketBarcode;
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
  public static CardViewTicketQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardViewTicketQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only lends layout params; when
    // attachToParent is true, addView below does the attaching, and then parent must be non-null.
    View root = inflater.inflate(R.layout.card_view_ticket_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardViewTicketQrcodeBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break out of the labeled block it names
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.barcode_container;
      LinearLayout barcodeContainer = rootView.findViewById(id);
      if (barcodeContainer == null) {
        break missingId;
      }

      id = R.id.ticket_barcode;
      ImageView ticketBarcode = rootView.findViewById(id);
      if (ticketBarcode == null) {
        break missingId;
      }

      // The root itself serves as ticketContainer, so no lookup is needed; the cast assumes the
      // layout root is a ConstraintLayout.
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

      id = R.id.ticket_number;
      TextView ticketNumber = rootView.findViewById(id);
      if (ticketNumber == null) {
        break missingId;
      }

      return new CardViewTicketQrcodeBinding((ConstraintLayout) rootView, barcodeContainer,
          ticketBarcode, ticketContainer, ticketDisplayName, ticketIcon, ticketNumber);
    }
    // Reached only through a break. If only ticket_icon is absent, the barcode_container,
    // ticket_barcode and ticket_display_name lookups succeed and id still holds the ticket_icon id
    // here, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
