/*
 * Binds the home_virtual_queue_item layout: six children (four text views, a nested
 * ConstraintLayout and a progress bar) under a ConstraintLayout root. bind looks them up in the
 * order add-tickets, button, desc, layout, loader, title. It builds the binding only when all are
 * found; otherwise it throws NullPointerException naming the first absent ID. It shares the
 * button, desc, layout and title IDs with HomeActiveVirtualQueueItemBinding. Where that class has
 * an image and an upsell text, this one has add-tickets and a loader, so one tree cannot pass both
 * binds.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeVirtualQueueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView virtualQueueAddTickets;

  @NonNull
  public final TextView virtualQueueButton;

  @NonNull
  public final TextView virtualQueueDesc;

  @NonNull
  public final ConstraintLayout virtualQueueLayout;

  @NonNull
  public final ProgressBar virtualQueueLoader;

  @NonNull
  public final TextView virtualQueueTitle;

  /**
   * Private, so instances come only from bind, after all six lookups have succeeded.
   */
  private HomeVirtualQueueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView virtualQueueAddTickets, @NonNull TextView virtualQueueButton,
      @NonNull TextView virtualQueueDesc, @NonNull ConstraintLayout virtualQueueLayout,
      @NonNull ProgressBar virtualQueueLoader, @NonNull TextView virtualQueueTitle) {
    this.rootView = rootView;
    this.virtualQueueAddTickets = virtualQueueAddTickets;
    this.virtualQueueButton = virtualQueueButton;
    this.virtualQueueDesc = virtualQueueDesc;
    this.virtualQueueLayout = virtualQueueLayout;
    this.virtualQueueLoader = virtualQueueLoader;
    this.virtualQueueTitle = virtualQueueTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVirtualQueueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVirtualQueueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout parameters.
    // The next step adds it only on request.
    View root = inflater.inflate(R.layout.home_virtual_queue_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVirtualQueueItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.virtual_queue_add_tickets;
      // Checked first; without virtual_queue_add_tickets, bind fails here before any other ID is
      // looked up.
      TextView virtualQueueAddTickets = rootView.findViewById(id);
      if (virtualQueueAddTickets == null) {
        break missingId;
      }

      id = R.id.virtual_queue_button;
      TextView virtualQueueButton = rootView.findViewById(id);
      if (virtualQueueButton == null) {
        break missingId;
      }

      id = R.id.virtual_queue_desc;
      TextView virtualQueueDesc = rootView.findViewById(id);
      if (virtualQueueDesc == null) {
        break missingId;
      }

      id = R.id.virtual_queue_layout;
      ConstraintLayout virtualQueueLayout = rootView.findViewById(id);
      if (virtualQueueLayout == null) {
        break missingId;
      }

      id = R.id.virtual_queue_loader;
      // Assigning to ProgressBar casts the found view, so a view with this ID but another type
      // throws ClassCastException instead of breaking out.
      ProgressBar virtualQueueLoader = rootView.findViewById(id);
      if (virtualQueueLoader == null) {
        break missingId;
      }

      id = R.id.virtual_queue_title;
      TextView virtualQueueTitle = rootView.findViewById(id);
      if (virtualQueueTitle == null) {
        break missingId;
      }

      // All six locals are non-null here; the root is cast to ConstraintLayout as it is stored.
      return new HomeVirtualQueueItemBinding((ConstraintLayout) rootView, virtualQueueAddTickets,
          virtualQueueButton, virtualQueueDesc, virtualQueueLayout, virtualQueueLoader,
          virtualQueueTitle);
    }
    // Example: if virtual_queue_loader is absent, the first four lookups succeed, id holds
    // R.id.virtual_queue_loader, and virtual_queue_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
