/*
 * Wraps the ticket-details layout so that callers reach its container, delete, redemption and
 * toolbar views through final fields instead of repeated view searches. Both inflate overloads end
 * in bind, and a view that is already inflated can go to bind directly. bind looks up each view
 * once, hands them to the private constructor, and throws if any required id is absent, so every
 * field marked NonNull in a returned binding holds a view.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class FragmentTicketDetailsBinding implements ViewBinding {
  /**
   * Holds the same object as ticketsDetailsConstraintLayout, because bind passes the cast root
   * view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated view tree has no view with this id, so callers must check it before
   * use.
   */
  @Nullable
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final LinearLayout deleteOption;

  @NonNull
  public final TextView deleteTicket;

  @Nullable
  public final ScrollView scrollView2;

  @NonNull
  public final LinearLayout ticketDetailsFragmentContainer;

  @NonNull
  public final LinearLayout ticketDetailsInfoContainer;

  @NonNull
  public final LinearLayout ticketDetailsRedemptionContainer;

  @NonNull
  public final TextView ticketDetailsRedemptionLink;

  @NonNull
  public final LinearLayout ticketInfoHeaderContainer;

  @NonNull
  public final ConstraintLayout ticketsDetailsConstraintLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final LinearLayout toolbarTicketContainer;

  /**
   * Reached only from bind, which has already checked every required argument for null.
   */
  private FragmentTicketDetailsBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout constraintLayout2, @NonNull LinearLayout deleteOption,
      @NonNull TextView deleteTicket, @Nullable ScrollView scrollView2,
      @NonNull LinearLayout ticketDetailsFragmentContainer,
      @NonNull LinearLayout ticketDetailsInfoContainer,
      @NonNull LinearLayout ticketDetailsRedemptionContainer,
      @NonNull TextView ticketDetailsRedemptionLink,
      @NonNull LinearLayout ticketInfoHeaderContainer,
      @NonNull ConstraintLayout ticketsDetailsConstraintLayout, @NonNull View toolbar,
      @NonNull LinearLayout toolbarTicketContainer) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.deleteOption = deleteOption;
    this.deleteTicket = deleteTicket;
    this.scrollView2 = scrollView2;
    this.ticketDetailsFragmentContainer = ticketDetailsFragmentContainer;
    this.ticketDetailsInfoContainer = ticketDetailsInfoContainer;
    this.ticketDetailsRedemptionContainer = ticketDetailsRedemptionContainer;
    this.ticketDetailsRedemptionLink = ticketDetailsRedemptionLink;
    this.ticketInfoHeaderContainer = ticketInfoHeaderContainer;
    this.ticketsDetailsConstraintLayout = ticketsDetailsConstraintLayout;
    this.toolbar = toolbar;
    this.toolbarTicketContainer = toolbarTicketContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element have nothing to resolve
    // against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply LayoutParams without attaching, so the inflater returns the
    // layout root rather than the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.fragment_ticket_details, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message;
    // constraintLayout2 and scrollView2 are optional and may be null.
    int id;
    // Example: if delete_ticket is absent, id already holds R.id.delete_ticket when the break
    // runs, so the message names that id. The two optional lookups also assign id but never break,
    // so a later failure overwrites it.
    missingId: {
      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);

      id = R.id.delete_option;
      LinearLayout deleteOption = rootView.findViewById(id);
      if (deleteOption == null) {
        break missingId;
      }

      id = R.id.delete_ticket;
      TextView deleteTicket = rootView.findViewById(id);
      if (deleteTicket == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = rootView.findViewById(id);

      id = R.id.ticket_details_fragment_container;
      LinearLayout ticketDetailsFragmentContainer = rootView.findViewById(id);
      if (ticketDetailsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.ticket_details_info_container;
      LinearLayout ticketDetailsInfoContainer = rootView.findViewById(id);
      if (ticketDetailsInfoContainer == null) {
        break missingId;
      }

      id = R.id.ticket_details_redemption_container;
      LinearLayout ticketDetailsRedemptionContainer = rootView.findViewById(id);
      if (ticketDetailsRedemptionContainer == null) {
        break missingId;
      }

      id = R.id.ticket_details_redemption_link;
      TextView ticketDetailsRedemptionLink = rootView.findViewById(id);
      if (ticketDetailsRedemptionLink == null) {
        break missingId;
      }

      id = R.id.ticket_info_header_container;
      LinearLayout ticketInfoHeaderContainer = rootView.findViewById(id);
      if (ticketInfoHeaderContainer == null) {
        break missingId;
      }

      // The root itself serves as this view with no lookup, so it can never be missing. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout ticketsDetailsConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_ticket_container;
      LinearLayout toolbarTicketContainer = rootView.findViewById(id);
      if (toolbarTicketContainer == null) {
        break missingId;
      }

      return new FragmentTicketDetailsBinding((ConstraintLayout) rootView, constraintLayout2,
          deleteOption, deleteTicket, scrollView2, ticketDetailsFragmentContainer,
          ticketDetailsInfoContainer, ticketDetailsRedemptionContainer, ticketDetailsRedemptionLink,
          ticketInfoHeaderContainer, ticketsDetailsConstraintLayout, toolbar, toolbarTicketContainer);
    }
    // Reached only through a break, with id still set to the required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
