/*
 * Wraps the delete-ticket tooltip layout, a ConstraintLayout root with add and dismiss Buttons and
 * a title TextView, in a holder with typed fields. inflate loads and optionally attaches the
 * layout, then bind resolves each child by id. The dismiss and title ids share their names with
 * TooltipBinding, but bind searches only under its own root.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TooltipDeleteTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so a view under this id that is not a Button fails at the cast inside
   * findViewById, not with the missing-view error.
   */
  @NonNull
  public final Button findTicketTooltipAdd;

  @NonNull
  public final Button findTicketTooltipDismiss;

  @NonNull
  public final TextView toolTipTitle;

  private TooltipDeleteTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button findTicketTooltipAdd, @NonNull Button findTicketTooltipDismiss,
      @NonNull TextView toolTipTitle) {
    this.rootView = rootView;
    this.findTicketTooltipAdd = findTicketTooltipAdd;
    this.findTicketTooltipDismiss = findTicketTooltipDismiss;
    this.toolTipTitle = toolTipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipDeleteTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipDeleteTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, because an attaching inflate would return parent and
    // break the bind call.
    View root = inflater.inflate(R.layout.tooltip_delete_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipDeleteTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks add, then dismiss, then title; with add missing, neither later id is ever looked
      // up.
      id = R.id.find_ticket_tooltip_add;
      Button findTicketTooltipAdd = rootView.findViewById(id);
      if (findTicketTooltipAdd == null) {
        break missingId;
      }

      id = R.id.find_ticket_tooltip_dismiss;
      Button findTicketTooltipDismiss = rootView.findViewById(id);
      if (findTicketTooltipDismiss == null) {
        break missingId;
      }

      id = R.id.tool_tip_title;
      TextView toolTipTitle = rootView.findViewById(id);
      if (toolTipTitle == null) {
        break missingId;
      }

      // The root cast happens only once all three children are found.
      return new TooltipDeleteTicketBinding((ConstraintLayout) rootView, findTicketTooltipAdd,
          findTicketTooltipDismiss, toolTipTitle);
    }
    // Example: add and dismiss found, title absent, so id is R.id.tool_tip_title and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
