/*
 * Wraps the two-TextView detail row layout, a label and a value under a LinearLayout root, in a
 * holder with typed fields. Both inflate overloads load the layout and pass its root to bind; bind
 * finds each child by id and builds the holder. A caller that already has an inflated view can
 * call bind directly.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TicketDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final TextView detailValue;

  private TicketDetailsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView detailLabel,
      @NonNull TextView detailValue) {
    this.rootView = rootView;
    this.detailLabel = detailLabel;
    this.detailValue = detailValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater returns the parent rather
    // than the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.ticket_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.detail_label;
      TextView detailLabel = rootView.findViewById(id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.detail_value;
      TextView detailValue = rootView.findViewById(id);
      if (detailValue == null) {
        break missingId;
      }

      return new TicketDetailsItemBinding((LinearLayout) rootView, detailLabel, detailValue);
    }
    // id still holds the lookup that failed: with the label found but the value absent, it is
    // R.id.detail_value, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
