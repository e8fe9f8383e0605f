/*
 * Binds the fragment_incomplete_account layout: a ConstraintLayout root holding a complete-now
 * button, title and message TextViews and a Toolbar. inflate hands the fresh tree to bind, which
 * resolves the four children by ID in field order and throws a NullPointerException naming the
 * first one not found. The root is exposed both by getRoot and by the incompleteAccount field,
 * which refer to the same instance.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class FragmentIncompleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button completeNowButton;

  @NonNull
  public final ConstraintLayout incompleteAccount;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentIncompleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button completeNowButton, @NonNull ConstraintLayout incompleteAccount,
      @NonNull TextView messageTextView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.completeNowButton = completeNowButton;
    this.incompleteAccount = incompleteAccount;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIncompleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIncompleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation so bind receives the inflated root, not the
    // parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_incomplete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIncompleteAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.completeNowButton;
      Button completeNowButton = rootView.findViewById(id);
      if (completeNowButton == null) {
        break missingId;
      }

      // Taken from rootView by a cast rather than findViewById, so it adds no failure case and
      // does not change id.
      ConstraintLayout incompleteAccount = (ConstraintLayout) rootView;

      id = R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The field is the androidx.appcompat Toolbar. A layout that puts the platform Toolbar under
      // this ID fails the assignment with ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentIncompleteAccountBinding((ConstraintLayout) rootView, completeNowButton,
          incompleteAccount, messageTextView, titleTextView, toolbar);
    }
    // id here is the ID of the lookup that returned null, for example R.id.titleTextView when the
    // button and message exist but the title does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
