/*
 * Binds the ticket-response layout: a ConstraintLayout root with a dismiss text, an image and a
 * message text. The inflate overloads and direct bind calls all end in bind. bind checks the three
 * child views and throws, naming the missing id, if one is absent.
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

public final class FragmentTicketResponseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, so this field and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView dismissTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageTextView;

  private FragmentTicketResponseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView dismissTextView,
      @NonNull ImageView imageView, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.dismissTextView = dismissTextView;
    this.imageView = imageView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so that the returned root, not the parent, is what gets
    // bound.
    View root = inflater.inflate(R.layout.fragment_ticket_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketResponseBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // No lookup here, so id is first assigned at the next step, before any break can read it.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.dismissTextView;
      TextView dismissTextView = rootView.findViewById(id);
      if (dismissTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintLayout.
      return new FragmentTicketResponseBinding((ConstraintLayout) rootView, constraintLayout,
          dismissTextView, imageView, messageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
