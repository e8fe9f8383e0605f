/*
 * Wraps the ticket-list layout: a LinearLayout root holding two link rows and a horizontal list
 * row, each exposed as its own nested binding. bind finds each included view by id and immediately
 * binds it with that include's binding class. Each nested bind runs before the next id is looked
 * up. TicketPluginViewBinding calls bind here on its own ticket_list_view child.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TicketListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItemLinkOnlyBinding addTicketLink;

  @NonNull
  public final ListItemHorizontalTicketsListBinding horizontalRecycler;

  @NonNull
  public final ListItemLinkOnlyBinding shopTicketsLink;

  /**
   * Holds the same object as rootView; the layout exposes its root under this name as well.
   */
  @NonNull
  public final LinearLayout ticketListView;

  private TicketListViewBinding(@NonNull LinearLayout rootView,
      @NonNull ListItemLinkOnlyBinding addTicketLink,
      @NonNull ListItemHorizontalTicketsListBinding horizontalRecycler,
      @NonNull ListItemLinkOnlyBinding shopTicketsLink, @NonNull LinearLayout ticketListView) {
    this.rootView = rootView;
    this.addTicketLink = addTicketLink;
    this.horizontalRecycler = horizontalRecycler;
    this.shopTicketsLink = shopTicketsLink;
    this.ticketListView = ticketListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach here, since it would then return the parent and bind would look
    // for these ids from the wrong view.
    View root = inflater.inflate(R.layout.ticket_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_ticket_link;
      View addTicketLink = rootView.findViewById(id);
      if (addTicketLink == null) {
        break missingId;
      }
      // Binds the included link row right after finding it; if this call throws, the horizontal
      // recycler and shop link are never looked up.
      ListItemLinkOnlyBinding binding_addTicketLink = ListItemLinkOnlyBinding.bind(addTicketLink);

      id = R.id.horizontal_recycler;
      View horizontalRecycler = rootView.findViewById(id);
      if (horizontalRecycler == null) {
        break missingId;
      }
      ListItemHorizontalTicketsListBinding binding_horizontalRecycler = ListItemHorizontalTicketsListBinding.bind(horizontalRecycler);

      id = R.id.shop_tickets_link;
      View shopTicketsLink = rootView.findViewById(id);
      if (shopTicketsLink == null) {
        break missingId;
      }
      // Uses the same binding class as the add-ticket link; the two rows differ only by the id
      // they were found under.
      ListItemLinkOnlyBinding binding_shopTicketsLink = ListItemLinkOnlyBinding.bind(shopTicketsLink);

      // No lookup: the root itself serves as this view, so no missing-view check exists for it.
      LinearLayout ticketListView = (LinearLayout) rootView;

      return new TicketListViewBinding((LinearLayout) rootView, binding_addTicketLink,
          binding_horizontalRecycler, binding_shopTicketsLink, ticketListView);
    }
    // id names the first absent include, checked in the order add link, horizontal recycler, shop
    // link; with only the shop link missing, the message names shop_tickets_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
