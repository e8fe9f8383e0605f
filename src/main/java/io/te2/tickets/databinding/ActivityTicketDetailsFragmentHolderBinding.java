/*
 * Gives typed access to the ticket-details holder layout: a LinearLayout root with one
 * FrameLayout, ticketDetailContainer. bind looks the container up by id and fails with a message
 * naming the missing resource rather than returning a binding with a null field.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class ActivityTicketDetailsFragmentHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout ticketDetailContainer;

  private ActivityTicketDetailsFragmentHolderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout ticketDetailContainer) {
    this.rootView = rootView;
    this.ticketDetailContainer = ticketDetailContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketDetailsFragmentHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketDetailsFragmentHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ticket_details_fragment_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketDetailsFragmentHolderBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labeled block by break skips the return and reaches the error path with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.ticket_detail_container;
      FrameLayout ticketDetailContainer = rootView.findViewById(id);
      if (ticketDetailContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityTicketDetailsFragmentHolderBinding((LinearLayout) rootView,
          ticketDetailContainer);
    }
    // getResourceName gives package:type/entry form, so the message reads like Missing required
    // view with ID: <package>:id/ticket_detail_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
