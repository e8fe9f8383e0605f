/*
 * Exposes the list_item_link_only layout as a ConstraintLayout root with a divider view and a link
 * TextView. inflate creates the layout, attaches it only when requested and passes it to bind.
 * bind requires both children by id and throws, naming whichever one is missing first.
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

public final class ListItemLinkOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textViewLink;

  private ListItemLinkOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textViewLink) {
    this.rootView = rootView;
    this.divider = divider;
    this.textViewLink = textViewLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLinkOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLinkOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added with addView only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_link_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLinkOnlyBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The divider is looked up first, so if both children are absent the message names the
    // divider.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textViewLink;
      TextView textViewLink = rootView.findViewById(id);
      if (textViewLink == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemLinkOnlyBinding((ConstraintLayout) rootView, divider, textViewLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
