/*
 * Wraps the delete-ticket error tooltip layout, a ConstraintLayout root with a dismiss TextView,
 * an error message TextView and its icon, in a holder with typed fields. inflate loads the layout,
 * attaches it only on request, and calls bind. bind resolves the three children in order, and the
 * first one absent becomes the exception message.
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

public final class TooltipDeleteTicketErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deleteTicketTooltipDismiss;

  /**
   * Text and icon are separate views, each found by its own id, so either may be missing alone.
   */
  @NonNull
  public final TextView serverErrorText;

  @NonNull
  public final ImageView serverErrorTextIcon;

  private TooltipDeleteTicketErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deleteTicketTooltipDismiss, @NonNull TextView serverErrorText,
      @NonNull ImageView serverErrorTextIcon) {
    this.rootView = rootView;
    this.deleteTicketTooltipDismiss = deleteTicketTooltipDismiss;
    this.serverErrorText = serverErrorText;
    this.serverErrorTextIcon = serverErrorTextIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipDeleteTicketErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipDeleteTicketErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so the return value is this layout's root, which bind
    // expects; attaching happens by hand below.
    View root = inflater.inflate(R.layout.tooltip_delete_ticket_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipDeleteTicketErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order of checks: dismiss, error text, icon; a later view is looked up only when every
      // earlier one was found.
      id = R.id.delete_ticket_tooltip_dismiss;
      TextView deleteTicketTooltipDismiss = rootView.findViewById(id);
      if (deleteTicketTooltipDismiss == null) {
        break missingId;
      }

      id = R.id.server_error_text;
      TextView serverErrorText = rootView.findViewById(id);
      if (serverErrorText == null) {
        break missingId;
      }

      id = R.id.server_error_text_icon;
      ImageView serverErrorTextIcon = rootView.findViewById(id);
      if (serverErrorTextIcon == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step, after all three lookups have passed.
      return new TooltipDeleteTicketErrorBinding((ConstraintLayout) rootView,
          deleteTicketTooltipDismiss, serverErrorText, serverErrorTextIcon);
    }
    // id holds the failing lookup; with only the icon absent it is R.id.server_error_text_icon,
    // whose full resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
