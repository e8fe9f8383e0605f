/*
 * Binds the list_item_header_with_link layout to typed fields: the ConstraintLayout root, the
 * divider view, the header text and the link image. inflate builds the view tree, attaches it to
 * the given parent if asked, and passes it to bind. bind resolves the three children by id in
 * order and throws a NullPointerException carrying the resource name of the first one that is
 * absent.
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

/**
 * A header-style layout that includes a View for drawing a separator between cells
 */
public final class ListItemHeaderWithLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textViewHeader;

  @NonNull
  public final ImageView textViewHeaderLink;

  private ListItemHeaderWithLinkBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textViewHeader, @NonNull ImageView textViewHeaderLink) {
    this.rootView = rootView;
    this.divider = divider;
    this.textViewHeader = textViewHeader;
    this.textViewHeaderLink = textViewHeaderLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHeaderWithLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form uses a null parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHeaderWithLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, and only when attachToParent is
    // true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_header_with_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHeaderWithLinkBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order divider, header text, header link, and the first null breaks out
    // with id naming that view.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      TextView textViewHeader = rootView.findViewById(id);
      if (textViewHeader == null) {
        break missingId;
      }

      id = R.id.textViewHeaderLink;
      ImageView textViewHeaderLink = rootView.findViewById(id);
      if (textViewHeaderLink == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ListItemHeaderWithLinkBinding((ConstraintLayout) rootView, divider,
          textViewHeader, textViewHeaderLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
