/*
 * Gives typed access to the add-ticket holder layout: a LinearLayout root with an app bar, a
 * toolbar and a FrameLayout, ticketDetailContainer. inflate creates the view tree and hands it to
 * bind, which finds the three children by id in the order appBarLayout, ticketDetailContainer,
 * toolbar and returns the binding only when all exist.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import io.te2.tickets.R;

public final class AddTicketFragmentHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout ticketDetailContainer;

  @NonNull
  public final Toolbar toolbar;

  private AddTicketFragmentHolderBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout ticketDetailContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ticketDetailContainer = ticketDetailContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTicketFragmentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTicketFragmentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies layout params;
    // attaching, when asked for, is done separately so the root is added once.
    View root = inflater.inflate(R.layout.add_ticket_fragment_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTicketFragmentHolderBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id set to that view's id; if several are missing, only the
    // first in lookup order is named.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ticket_detail_container;
      FrameLayout ticketDetailContainer = rootView.findViewById(id);
      if (ticketDetailContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException after all lookups
      // succeed.
      return new AddTicketFragmentHolderBinding((LinearLayout) rootView, appBarLayout,
          ticketDetailContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
