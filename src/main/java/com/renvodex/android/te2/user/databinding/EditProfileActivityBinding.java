/*
 * Wraps the edit_profile_activity layout and exposes its LinearLayout container and its toolbar.
 * The root itself is exposed under two names: rootView through getRoot, and the public field root.
 * inflate delegates to bind, which checks container and toolbar by ID and throws a
 * NullPointerException naming the missing resource if either lookup returns null.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class EditProfileActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Toolbar toolbar;

  private EditProfileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ConstraintLayout root, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when asked, so bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.edit_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The root field is the same object as rootView, reached by a cast rather than an ID lookup.
      // It therefore can never be missing and leaves id unchanged.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new EditProfileActivityBinding((ConstraintLayout) rootView, container, root, toolbar);
    }
    // Reached only by a break, when id holds the last ID tried, which is the one whose view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
