/*
 * Binds the home_active_virtual_queue_item layout. The inflate overloads build the view tree and
 * hand its root to bind. bind looks up six child views by ID and stores them in final fields next
 * to the root. Either path gives one object whose fields all point into the same tree, so callers
 * reach the views through the fields instead of repeating lookups. If the layout lacks any
 * looked-up ID, bind throws NullPointerException. If the root is not a ConstraintLayout, its cast
 * throws ClassCastException.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeActiveVirtualQueueItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView virtualQueueButton;

  @NonNull
  public final TextView virtualQueueDesc;

  @NonNull
  public final ImageView virtualQueueIv;

  @NonNull
  public final ConstraintLayout virtualQueueLayout;

  @NonNull
  public final TextView virtualQueueTitle;

  @NonNull
  public final TextView virtualQueueUpsell;

  /**
   * Private, so instances come only from bind, which checks that every argument is non-null before
   * calling.
   */
  private HomeActiveVirtualQueueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView virtualQueueButton, @NonNull TextView virtualQueueDesc,
      @NonNull ImageView virtualQueueIv, @NonNull ConstraintLayout virtualQueueLayout,
      @NonNull TextView virtualQueueTitle, @NonNull TextView virtualQueueUpsell) {
    this.rootView = rootView;
    this.virtualQueueButton = virtualQueueButton;
    this.virtualQueueDesc = virtualQueueDesc;
    this.virtualQueueIv = virtualQueueIv;
    this.virtualQueueLayout = virtualQueueLayout;
    this.virtualQueueTitle = virtualQueueTitle;
    this.virtualQueueUpsell = virtualQueueUpsell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActiveVirtualQueueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached; the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActiveVirtualQueueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the real parent but attachToParent false lets the parent supply layout
    // parameters for the root. This method still decides whether addView runs.
    View root = inflater.inflate(R.layout.home_active_virtual_queue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActiveVirtualQueueItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.virtual_queue_button;
      // findViewById searches rootView and all of its descendants, so a matching view at any depth
      // passes this check.
      TextView virtualQueueButton = rootView.findViewById(id);
      if (virtualQueueButton == null) {
        break missingId;
      }

      id = R.id.virtual_queue_desc;
      TextView virtualQueueDesc = rootView.findViewById(id);
      if (virtualQueueDesc == null) {
        break missingId;
      }

      id = R.id.virtual_queue_iv;
      ImageView virtualQueueIv = rootView.findViewById(id);
      if (virtualQueueIv == null) {
        break missingId;
      }

      id = R.id.virtual_queue_layout;
      ConstraintLayout virtualQueueLayout = rootView.findViewById(id);
      if (virtualQueueLayout == null) {
        break missingId;
      }

      id = R.id.virtual_queue_title;
      TextView virtualQueueTitle = rootView.findViewById(id);
      if (virtualQueueTitle == null) {
        break missingId;
      }

      id = R.id.virtual_queue_upsell;
      TextView virtualQueueUpsell = rootView.findViewById(id);
      if (virtualQueueUpsell == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new HomeActiveVirtualQueueItemBinding((ConstraintLayout) rootView,
          virtualQueueButton, virtualQueueDesc, virtualQueueIv, virtualQueueLayout,
          virtualQueueTitle, virtualQueueUpsell);
    }
    // Example: if virtual_queue_iv is absent, id still holds R.id.virtual_queue_iv here. The
    // message then ends with that resource's full name, in the form package:id/virtual_queue_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
