/*
 * Binds the list_item_ticket layout, whose ConstraintLayout root is also the ticket container, to
 * typed fields for the ticket icon and short title. inflate builds the view, attaches it only on
 * request and calls bind. bind needs only two lookups because the container is the root itself,
 * and a missing child raises NullPointerException with its resource name.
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

public final class ListItemTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so getRoot and this field always refer to one view.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutTicket;

  @NonNull
  public final ImageView imageViewTicketIcon;

  @NonNull
  public final TextView textViewShortTitle;

  private ListItemTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutTicket, @NonNull ImageView imageViewTicketIcon,
      @NonNull TextView textViewShortTitle) {
    this.rootView = rootView;
    this.constraintLayoutTicket = constraintLayoutTicket;
    this.imageViewTicketIcon = imageViewTicketIcon;
    this.textViewShortTitle = textViewShortTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView and happens only when attachToParent is true; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTicketBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
    // even when both children exist.
    missingId: {
      // The root view itself is the ticket layout.
      ConstraintLayout constraintLayoutTicket = (ConstraintLayout) rootView;

      id = R.id.imageViewTicketIcon;
      ImageView imageViewTicketIcon = rootView.findViewById(id);
      if (imageViewTicketIcon == null) {
        break missingId;
      }

      id = R.id.textViewShortTitle;
      TextView textViewShortTitle = rootView.findViewById(id);
      if (textViewShortTitle == null) {
        break missingId;
      }

      return new ListItemTicketBinding((ConstraintLayout) rootView, constraintLayoutTicket,
          imageViewTicketIcon, textViewShortTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
