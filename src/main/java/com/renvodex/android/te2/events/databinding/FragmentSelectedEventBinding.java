/*
 * Binds the fragment_selected_event layout. inflate builds the view tree and passes its root to
 * bind, which finds the two required child views by ID and stores them with the root in a holder
 * whose fields cannot be reassigned. A caller can either inflate a new tree or bind one that is
 * already inflated. In both cases a missing child makes bind throw instead of returning a partial
 * binding.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class FragmentSelectedEventBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final TextView emptyListTextView;

  public final RecyclerView eventsListRecyclerView;

  private FragmentSelectedEventBinding(CoordinatorLayout rootView, TextView emptyListTextView,
      RecyclerView eventsListRecyclerView) {
    this.rootView = rootView;
    this.emptyListTextView = emptyListTextView;
    this.eventsListRecyclerView = eventsListRecyclerView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentSelectedEventBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSelectedEventBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only so the inflater can create layout params for the root. Attaching
    // happens in the explicit addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_selected_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSelectedEventBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id holding the
    // first view that was not found, and the code after the block reports that ID.
    missingId: {
      id = R.id.empty_list_text_view;
      TextView emptyListTextView = rootView.findViewById(id);
      if (emptyListTextView == null) {
        break missingId;
      }

      id = R.id.events_list_recycler_view;
      RecyclerView eventsListRecyclerView = rootView.findViewById(id);
      if (eventsListRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new FragmentSelectedEventBinding((CoordinatorLayout) rootView, emptyListTextView,
          eventsListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
