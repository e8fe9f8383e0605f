/*
 * View binding for the fullscreen barcode layout, whose FrameLayout root holds a single ImageView.
 * inflate inflates the layout unattached, adds it to the parent on request and passes the root to
 * bind, which finds the image view by id or throws NullPointerException naming the missing id.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class FragmentTicketBarcodeFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ticketBarcodeFullscreenImageview;

  private FragmentTicketBarcodeFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ticketBarcodeFullscreenImageview) {
    this.rootView = rootView;
    this.ticketBarcodeFullscreenImageview = ticketBarcodeFullscreenImageview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketBarcodeFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketBarcodeFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added afterwards rather than during inflation, so the returned binding wraps this layout's
    // root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ticket_barcode_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketBarcodeFullscreenBinding bind(@NonNull View rootView) {
    // With one required view the check is inline; the root itself is cast to FrameLayout below, so
    // the layout's root must be one.
    int id = R.id.ticket_barcode_fullscreen_imageview;
    ImageView ticketBarcodeFullscreenImageview = rootView.findViewById(id);
    if (ticketBarcodeFullscreenImageview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentTicketBarcodeFullscreenBinding((FrameLayout) rootView,
        ticketBarcodeFullscreenImageview);
  }
}
