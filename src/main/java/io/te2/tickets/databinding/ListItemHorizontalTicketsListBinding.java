/*
 * Wraps the list_item_horizontal_tickets_list layout, exposing its ConstraintLayout root, a
 * divider view and the RecyclerView of tickets. inflate creates the tree unattached, adds it to
 * the parent on request and passes it to bind. bind requires both children by id and, if either is
 * absent, throws with the missing one's resource name.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class ListItemHorizontalTicketsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerViewTickets;

  private ListItemHorizontalTicketsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull RecyclerView recyclerViewTickets) {
    this.rootView = rootView;
    this.divider = divider;
    this.recyclerViewTickets = recyclerViewTickets;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHorizontalTicketsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHorizontalTicketsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and the parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_horizontal_tickets_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHorizontalTicketsListBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The divider is checked before the RecyclerView, so when both are missing the error names the
    // divider.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerView_tickets;
      RecyclerView recyclerViewTickets = rootView.findViewById(id);
      if (recyclerViewTickets == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new ListItemHorizontalTicketsListBinding((ConstraintLayout) rootView, divider,
          recyclerViewTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
