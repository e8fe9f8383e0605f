/*
 * Wraps the find-order tooltip layout, a ConstraintLayout root with a dismiss TextView, a title
 * and two body text lines, in a holder with typed fields. inflate loads the layout and optionally
 * attaches it, then bind resolves the four TextViews by id. The dismiss control here is a
 * TextView, while TooltipDeleteTicketBinding binds the same id name as a Button. Each lookup is
 * confined to its own root.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView findTicketTooltipDismiss;

  @NonNull
  public final TextView toolTipTitle;

  /**
   * The body is split across two TextViews bound independently; each must exist or bind throws.
   */
  @NonNull
  public final TextView tooltipBodyFindOrderId1;

  @NonNull
  public final TextView tooltipBodyFindOrderId2;

  private TooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView findTicketTooltipDismiss, @NonNull TextView toolTipTitle,
      @NonNull TextView tooltipBodyFindOrderId1, @NonNull TextView tooltipBodyFindOrderId2) {
    this.rootView = rootView;
    this.findTicketTooltipDismiss = findTicketTooltipDismiss;
    this.toolTipTitle = toolTipTitle;
    this.tooltipBodyFindOrderId1 = tooltipBodyFindOrderId1;
    this.tooltipBodyFindOrderId2 = tooltipBodyFindOrderId2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the tooltip root comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach so it returns the tooltip root; attaching to parent
    // happens afterwards.
    View root = inflater.inflate(R.layout.tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Looks up dismiss first, then title, then the two body lines; the first absent one ends the
      // walk.
      id = R.id.find_ticket_tooltip_dismiss;
      TextView findTicketTooltipDismiss = rootView.findViewById(id);
      if (findTicketTooltipDismiss == null) {
        break missingId;
      }

      id = R.id.tool_tip_title;
      TextView toolTipTitle = rootView.findViewById(id);
      if (toolTipTitle == null) {
        break missingId;
      }

      id = R.id.tooltip_body_find_orderId1;
      TextView tooltipBodyFindOrderId1 = rootView.findViewById(id);
      if (tooltipBodyFindOrderId1 == null) {
        break missingId;
      }

      // The second body line is the last check; reaching the constructor means all four were
      // found.
      id = R.id.tooltip_body_find_orderId2;
      TextView tooltipBodyFindOrderId2 = rootView.findViewById(id);
      if (tooltipBodyFindOrderId2 == null) {
        break missingId;
      }

      return new TooltipBinding((ConstraintLayout) rootView, findTicketTooltipDismiss, toolTipTitle,
          tooltipBodyFindOrderId1, tooltipBodyFindOrderId2);
    }
    // With everything present except tooltip_body_find_orderId2, id still holds that id, and
    // getResourceName renders it in full for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
