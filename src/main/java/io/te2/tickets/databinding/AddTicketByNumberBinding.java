/*
 * Gives typed access to the add-ticket-by-number layout: a ConstraintLayout root holding the
 * addTicketById text, a divider view and the tooltipBodyFindOrderId2 image. bind finds the three
 * views by id in a fixed order and returns a binding only when all are present.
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

public final class AddTicketByNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTicketById;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView tooltipBodyFindOrderId2;

  private AddTicketByNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTicketById, @NonNull View divider,
      @NonNull ImageView tooltipBodyFindOrderId2) {
    this.rootView = rootView;
    this.addTicketById = addTicketById;
    this.divider = divider;
    this.tooltipBodyFindOrderId2 = tooltipBodyFindOrderId2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTicketByNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTicketByNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_ticket_by_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTicketByNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so whichever check breaks out leaves the failing id
    // for the error message.
    missingId: {
      id = R.id.addTicketById;
      TextView addTicketById = rootView.findViewById(id);
      if (addTicketById == null) {
        break missingId;
      }

      // The divider is typed as plain View, so any view class with this id passes.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tooltip_body_find_orderId2;
      ImageView tooltipBodyFindOrderId2 = rootView.findViewById(id);
      if (tooltipBodyFindOrderId2 == null) {
        break missingId;
      }

      return new AddTicketByNumberBinding((ConstraintLayout) rootView, addTicketById, divider,
          tooltipBodyFindOrderId2);
    }
    // Only the first missing view is reported; example: with addTicketById present and divider
    // absent, the message names id/divider and the image is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
