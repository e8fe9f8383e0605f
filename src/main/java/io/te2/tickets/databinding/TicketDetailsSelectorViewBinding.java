/*
 * Wraps the ticket-selector layout, two ImageViews for next and previous under a LinearLayout
 * root, in a holder with typed fields. inflate loads the layout and attaches it only when asked,
 * then both paths go through bind. bind checks next before previous, so the first of the two that
 * is absent names the error.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TicketDetailsSelectorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nextTicketSelector;

  @NonNull
  public final ImageView previousTicketSelector;

  private TicketDetailsSelectorViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nextTicketSelector, @NonNull ImageView previousTicketSelector) {
    this.rootView = rootView;
    this.nextTicketSelector = nextTicketSelector;
    this.previousTicketSelector = previousTicketSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsSelectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketDetailsSelectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, because attaching makes it return the parent; the root is
    // added by hand below so bind still gets the inflated view.
    View root = inflater.inflate(R.layout.ticket_details_selector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDetailsSelectorViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.next_ticket_selector;
      ImageView nextTicketSelector = rootView.findViewById(id);
      if (nextTicketSelector == null) {
        break missingId;
      }

      id = R.id.previous_ticket_selector;
      ImageView previousTicketSelector = rootView.findViewById(id);
      if (previousTicketSelector == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a wrong root type surfaces as a
      // ClassCastException and not as the missing-view error.
      return new TicketDetailsSelectorViewBinding((LinearLayout) rootView, nextTicketSelector,
          previousTicketSelector);
    }
    // Reached only by a break, with id left at the failing lookup; the resource name turns that
    // int into a readable id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
