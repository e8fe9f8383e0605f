/*
 * Wraps the network-error layout, a ConstraintLayout root holding one ImageView, in a holder with
 * typed fields. inflate loads the layout and optionally adds it to a parent, and bind resolves the
 * single image by id. TicketPluginViewBinding.bind calls bind here on its nested error view.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class TicketErrorViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView networkErrorImage;

  private TicketErrorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView networkErrorImage) {
    this.rootView = rootView;
    this.networkErrorImage = networkErrorImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the return value as the inflated root; the manual addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.ticket_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketErrorViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.network_error_image;
      ImageView networkErrorImage = rootView.findViewById(id);
      if (networkErrorImage == null) {
        break missingId;
      }

      return new TicketErrorViewBinding((ConstraintLayout) rootView, networkErrorImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
