/*
 * Gives typed access to the legacy_passes_view layout: its ConstraintLayout root plus the action
 * and title text views, the description container and the icon. Both inflate overloads inflate the
 * layout without attaching it, add it to the parent only when asked, and pass the root to bind.
 * bind looks up each view by id and either builds the binding or throws, naming the first id it
 * could not find.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class LegacyPassesViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView legacyAction;

  @NonNull
  public final LinearLayout legacyDescriptionContainer;

  @NonNull
  public final ImageView legacyIcon;

  @NonNull
  public final TextView legacyTitle;

  private LegacyPassesViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView legacyAction, @NonNull LinearLayout legacyDescriptionContainer,
      @NonNull ImageView legacyIcon, @NonNull TextView legacyTitle) {
    this.rootView = rootView;
    this.legacyAction = legacyAction;
    this.legacyDescriptionContainer = legacyDescriptionContainer;
    this.legacyIcon = legacyIcon;
    this.legacyTitle = legacyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyPassesViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated on its own and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyPassesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the returned root as
    // the layout's own root. Passing true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.legacy_passes_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyPassesViewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds that view's id, so
    // the code after the block knows which view is missing.
    missingId: {
      id = R.id.legacy_action;
      TextView legacyAction = rootView.findViewById(id);
      if (legacyAction == null) {
        break missingId;
      }

      id = R.id.legacy_description_container;
      LinearLayout legacyDescriptionContainer = rootView.findViewById(id);
      if (legacyDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.legacy_icon;
      ImageView legacyIcon = rootView.findViewById(id);
      if (legacyIcon == null) {
        break missingId;
      }

      id = R.id.legacy_title;
      TextView legacyTitle = rootView.findViewById(id);
      if (legacyTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException.
      return new LegacyPassesViewBinding((ConstraintLayout) rootView, legacyAction,
          legacyDescriptionContainer, legacyIcon, legacyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
