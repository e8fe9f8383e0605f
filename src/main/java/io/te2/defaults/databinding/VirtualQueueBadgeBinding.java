/*
 * Wraps the virtual_queue_badge layout with a typed handle on its one image view,
 * virtualQueueBadge, and its ConstraintLayout root. An instance comes only from bind, which either
 * finds that image under the given view or throws a NullPointerException naming the id.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class VirtualQueueBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView virtualQueueBadge;

  private VirtualQueueBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView virtualQueueBadge) {
    this.rootView = rootView;
    this.virtualQueueBadge = virtualQueueBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualQueueBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualQueueBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done by addView below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.virtual_queue_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualQueueBadgeBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.virtual_queue_badge;
      ImageView virtualQueueBadge = rootView.findViewById(id);
      if (virtualQueueBadge == null) {
        break missingId;
      }

      // Runs only after the image was found; a root of any class other than ConstraintLayout fails
      // at this cast with ClassCastException.
      return new VirtualQueueBadgeBinding((ConstraintLayout) rootView, virtualQueueBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
