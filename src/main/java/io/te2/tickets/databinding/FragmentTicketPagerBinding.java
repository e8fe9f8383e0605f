/*
 * Binds the ticket-pager layout, a FrameLayout root holding an image and a ViewPager. Callers
 * inflate it or pass an existing view to bind. Both children are required, and bind throws if
 * either one is absent.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import io.te2.tickets.R;

public final class FragmentTicketPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Despite its name, this field holds an ImageView.
   */
  @NonNull
  public final ImageView constraintLayout;

  @NonNull
  public final ViewPager ticketPager;

  private FragmentTicketPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView constraintLayout, @NonNull ViewPager ticketPager) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ticketPager = ticketPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for LayoutParams. Attaching happens separately, so bind always
    // gets the layout root.
    View root = inflater.inflate(R.layout.fragment_ticket_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketPagerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Lookups run in field order, so when both views are absent the error names constraintLayout.
    missingId: {
      id = R.id.constraintLayout;
      ImageView constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ticketPager;
      ViewPager ticketPager = rootView.findViewById(id);
      if (ticketPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentTicketPagerBinding((FrameLayout) rootView, constraintLayout, ticketPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
