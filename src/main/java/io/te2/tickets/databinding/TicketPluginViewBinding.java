/*
 * Wraps the ticket plugin layout, whose root is a TicketPluginView, in a holder exposing its
 * header, legacy passes, loading, no-tickets, error and list sections plus their container. bind
 * looks the sections up by id in a fixed order. Each included section is handed to its own
 * binding's bind, so TicketErrorViewBinding and TicketListViewBinding are built as part of this
 * one. The first id not found stops the walk and becomes the exception message.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;
import io.te2.tickets.view.TicketPluginView;

public final class TicketPluginViewBinding implements ViewBinding {
  @NonNull
  private final TicketPluginView rootView;

  @NonNull
  public final ListItemHeaderWithLinkBinding header;

  @NonNull
  public final LegacyPassesViewBinding legacyPassesView;

  /**
   * A plain FrameLayout with no nested binding, unlike the sections around it.
   */
  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final NoTicketsViewBinding noTicketsView;

  @NonNull
  public final TicketErrorViewBinding ticketErrorView;

  @NonNull
  public final TicketListViewBinding ticketListView;

  /**
   * The same object as rootView, kept under the layout's own name for the root.
   */
  @NonNull
  public final TicketPluginView ticketPluginView;

  /**
   * The ConstraintLayout is found by id under the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout ticketsViewsContainer;

  private TicketPluginViewBinding(@NonNull TicketPluginView rootView,
      @NonNull ListItemHeaderWithLinkBinding header,
      @NonNull LegacyPassesViewBinding legacyPassesView, @NonNull FrameLayout loadingView,
      @NonNull NoTicketsViewBinding noTicketsView,
      @NonNull TicketErrorViewBinding ticketErrorView, @NonNull TicketListViewBinding ticketListView,
      @NonNull TicketPluginView ticketPluginView,
      @NonNull ConstraintLayout ticketsViewsContainer) {
    this.rootView = rootView;
    this.header = header;
    this.legacyPassesView = legacyPassesView;
    this.loadingView = loadingView;
    this.noTicketsView = noTicketsView;
    this.ticketErrorView = ticketErrorView;
    this.ticketListView = ticketListView;
    this.ticketPluginView = ticketPluginView;
    this.ticketsViewsContainer = ticketsViewsContainer;
  }

  @Override
  @NonNull
  public TicketPluginView getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketPluginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketPluginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the TicketPluginView root that bind
    // casts; attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.ticket_plugin_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketPluginViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Each included section is bound right after its lookup, so nested failures happen in the
      // same order as the ids are checked.
      ListItemHeaderWithLinkBinding binding_header = ListItemHeaderWithLinkBinding.bind(header);

      id = R.id.legacy_passes_view;
      View legacyPassesView = rootView.findViewById(id);
      if (legacyPassesView == null) {
        break missingId;
      }
      LegacyPassesViewBinding binding_legacyPassesView = LegacyPassesViewBinding.bind(legacyPassesView);

      id = R.id.loadingView;
      // findViewById casts the result to FrameLayout; a view of another type under this id would
      // fail with a ClassCastException, not the missing-view error.
      FrameLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_tickets_view;
      View noTicketsView = rootView.findViewById(id);
      if (noTicketsView == null) {
        break missingId;
      }
      NoTicketsViewBinding binding_noTicketsView = NoTicketsViewBinding.bind(noTicketsView);

      id = R.id.ticket_error_view;
      View ticketErrorView = rootView.findViewById(id);
      if (ticketErrorView == null) {
        break missingId;
      }
      TicketErrorViewBinding binding_ticketErrorView = TicketErrorViewBinding.bind(ticketErrorView);

      id = R.id.ticket_list_view;
      View ticketListView = rootView.findViewById(id);
      if (ticketListView == null) {
        break missingId;
      }
      // Building the list binding here runs its own lookups for the add link, horizontal recycler
      // and shop link inside this call.
      TicketListViewBinding binding_ticketListView = TicketListViewBinding.bind(ticketListView);

      // The root is cast before the container lookup, so a root of the wrong type throws a
      // ClassCastException even when tickets_views_container is absent.
      TicketPluginView ticketPluginView = (TicketPluginView) rootView;

      id = R.id.tickets_views_container;
      ConstraintLayout ticketsViewsContainer = rootView.findViewById(id);
      if (ticketsViewsContainer == null) {
        break missingId;
      }

      return new TicketPluginViewBinding((TicketPluginView) rootView, binding_header,
          binding_legacyPassesView, loadingView, binding_noTicketsView, binding_ticketErrorView,
          binding_ticketListView, ticketPluginView, ticketsViewsContainer);
    }
    // id is whichever of the seven lookups failed first; with every section present but the
    // container missing, the message names tickets_views_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
