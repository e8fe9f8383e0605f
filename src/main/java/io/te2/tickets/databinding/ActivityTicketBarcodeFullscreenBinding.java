/*
 * Gives typed access to the fullscreen barcode layout, whose root FrameLayout is also exposed as
 * container; inflate creates the view and bind wraps it.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class ActivityTicketBarcodeFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ActivityTicketBarcodeFullscreenBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTicketBarcodeFullscreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketBarcodeFullscreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so layout params still come from parent while adding
    // happens below; attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_ticket_barcode_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTicketBarcodeFullscreenBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and container are the same view; a root of another type fails this cast.
    FrameLayout container = (FrameLayout) rootView;

    return new ActivityTicketBarcodeFullscreenBinding((FrameLayout) rootView, container);
  }
}
