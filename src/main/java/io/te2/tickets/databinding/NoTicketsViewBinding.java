/*
 * Gives typed access to the no_tickets_view layout: a ConstraintLayout root holding a description
 * text, an image and two text actions for adding tickets and shopping for tickets. inflate creates
 * the tree, attaches it to the parent only when asked and passes it to bind. bind resolves the
 * four children by id in a fixed order and throws a NullPointerException naming the first one it
 * cannot find.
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

public final class NoTicketsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noTicketDescription;

  @NonNull
  public final ImageView noTicketImage;

  /**
   * Add a ticket
   */
  @NonNull
  public final TextView noTicketsAddTicket;

  /**
   * Shop for more tickets
   */
  @NonNull
  public final TextView noTicketsShopTickets;

  private NoTicketsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noTicketDescription, @NonNull ImageView noTicketImage,
      @NonNull TextView noTicketsAddTicket, @NonNull TextView noTicketsShopTickets) {
    this.rootView = rootView;
    this.noTicketDescription = noTicketDescription;
    this.noTicketImage = noTicketImage;
    this.noTicketsAddTicket = noTicketsAddTicket;
    this.noTicketsShopTickets = noTicketsShopTickets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoTicketsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoTicketsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.no_tickets_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoTicketsViewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The order is description, image, add-ticket, shop-tickets; when several are missing, only
    // the first in that order is reported.
    missingId: {
      id = R.id.no_ticket_description;
      TextView noTicketDescription = rootView.findViewById(id);
      if (noTicketDescription == null) {
        break missingId;
      }

      id = R.id.no_ticket_image;
      ImageView noTicketImage = rootView.findViewById(id);
      if (noTicketImage == null) {
        break missingId;
      }

      id = R.id.no_tickets_add_ticket;
      TextView noTicketsAddTicket = rootView.findViewById(id);
      if (noTicketsAddTicket == null) {
        break missingId;
      }

      id = R.id.no_tickets_shop_tickets;
      TextView noTicketsShopTickets = rootView.findViewById(id);
      if (noTicketsShopTickets == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException.
      return new NoTicketsViewBinding((ConstraintLayout) rootView, noTicketDescription,
          noTicketImage, noTicketsAddTicket, noTicketsShopTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
