/*
 * Binds the main events-list layout, exposing fourteen views under a FrameLayout root: header text
 * views, a calendar button, a FilterTabLayout, a RecyclerView, and several empty, loading, error
 * and progress views. Inflation goes through bind, which looks up all fourteen IDs in a fixed
 * order. It stops at the first absent ID and throws naming it. Only when every lookup succeeds
 * does the private constructor store the views.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;
import com.renvodex.android.te2.events.view.FilterTabLayout;

public final class FragmentEventsListBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete FrameLayout type; bind casts the view it receives to
   * this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView eventHeaderDayTextView;

  @NonNull
  public final RelativeLayout eventHeaderParent;

  @NonNull
  public final TextView eventHeaderTimeTextView;

  @NonNull
  public final ImageButton eventsCalendarButton;

  @NonNull
  public final FilterTabLayout eventsFilterTabLayout;

  @NonNull
  public final LinearLayout eventsListEmptyContainer;

  @NonNull
  public final TextView eventsListEmptyTextView;

  @NonNull
  public final LinearLayout eventsListLoadingContainer;

  @NonNull
  public final RecyclerView eventsListView;

  @NonNull
  public final RelativeLayout listContentContainer;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView networkErrorTextView;

  @NonNull
  public final LinearLayout noSearchResultContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes the views in the same order bind finds them. Keeping bind's argument list aligned with
   * this signature matters because five parameters are TextViews, so a swapped pair would still
   * compile.
   */
  private FragmentEventsListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView eventHeaderDayTextView, @NonNull RelativeLayout eventHeaderParent,
      @NonNull TextView eventHeaderTimeTextView, @NonNull ImageButton eventsCalendarButton,
      @NonNull FilterTabLayout eventsFilterTabLayout,
      @NonNull LinearLayout eventsListEmptyContainer, @NonNull TextView eventsListEmptyTextView,
      @NonNull LinearLayout eventsListLoadingContainer, @NonNull RecyclerView eventsListView,
      @NonNull RelativeLayout listContentContainer, @NonNull TextView messageTextView,
      @NonNull TextView networkErrorTextView, @NonNull LinearLayout noSearchResultContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.eventHeaderDayTextView = eventHeaderDayTextView;
    this.eventHeaderParent = eventHeaderParent;
    this.eventHeaderTimeTextView = eventHeaderTimeTextView;
    this.eventsCalendarButton = eventsCalendarButton;
    this.eventsFilterTabLayout = eventsFilterTabLayout;
    this.eventsListEmptyContainer = eventsListEmptyContainer;
    this.eventsListEmptyTextView = eventsListEmptyTextView;
    this.eventsListLoadingContainer = eventsListLoadingContainer;
    this.eventsListView = eventsListView;
    this.listContentContainer = listContentContainer;
    this.messageTextView = messageTextView;
    this.networkErrorTextView = networkErrorTextView;
    this.noSearchResultContainer = noSearchResultContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without a parent, so the root receives no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root; the parent, if any, only shapes its
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_events_list, parent, false);
    // Attaches manually; a null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsListBinding bind(@NonNull View rootView) {
    // After a break, this still names the ID whose lookup returned null.
    int id;
    // Each failed lookup breaks to the shared error path after the block, and the block's final
    // return means leaving it normally always yields a complete binding.
    missingId: {
      id = R.id.event_header_day_text_view;
      TextView eventHeaderDayTextView = rootView.findViewById(id);
      if (eventHeaderDayTextView == null) {
        break missingId;
      }

      id = R.id.event_header_parent;
      RelativeLayout eventHeaderParent = rootView.findViewById(id);
      if (eventHeaderParent == null) {
        break missingId;
      }

      id = R.id.event_header_time_text_view;
      TextView eventHeaderTimeTextView = rootView.findViewById(id);
      if (eventHeaderTimeTextView == null) {
        break missingId;
      }

      id = R.id.events_calendar_button;
      ImageButton eventsCalendarButton = rootView.findViewById(id);
      if (eventsCalendarButton == null) {
        break missingId;
      }

      id = R.id.events_filter_tab_layout;
      // The generic findViewById result is cast on assignment, so a view of another class at this
      // ID throws ClassCastException rather than taking the missing-ID path.
      FilterTabLayout eventsFilterTabLayout = rootView.findViewById(id);
      if (eventsFilterTabLayout == null) {
        break missingId;
      }

      id = R.id.events_list_empty_container;
      LinearLayout eventsListEmptyContainer = rootView.findViewById(id);
      if (eventsListEmptyContainer == null) {
        break missingId;
      }

      id = R.id.events_list_empty_text_view;
      TextView eventsListEmptyTextView = rootView.findViewById(id);
      if (eventsListEmptyTextView == null) {
        break missingId;
      }

      id = R.id.events_list_loading_container;
      LinearLayout eventsListLoadingContainer = rootView.findViewById(id);
      if (eventsListLoadingContainer == null) {
        break missingId;
      }

      id = R.id.events_list_view;
      RecyclerView eventsListView = rootView.findViewById(id);
      if (eventsListView == null) {
        break missingId;
      }

      id = R.id.list_content_container;
      RelativeLayout listContentContainer = rootView.findViewById(id);
      if (listContentContainer == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.network_error_text_view;
      TextView networkErrorTextView = rootView.findViewById(id);
      if (networkErrorTextView == null) {
        break missingId;
      }

      id = R.id.no_search_result_container;
      LinearLayout noSearchResultContainer = rootView.findViewById(id);
      if (noSearchResultContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // This is the last lookup. If only progress_bar is absent, the thirteen views found before
      // it are discarded and the message names progress_bar.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentEventsListBinding((FrameLayout) rootView, eventHeaderDayTextView,
          eventHeaderParent, eventHeaderTimeTextView, eventsCalendarButton, eventsFilterTabLayout,
          eventsListEmptyContainer, eventsListEmptyTextView, eventsListLoadingContainer,
          eventsListView, listContentContainer, messageTextView, networkErrorTextView,
          noSearchResultContainer, progressBar);
    }
    // getResourceName gives the package-qualified name, so a missing list content container
    // produces a message ending in :id/list_content_container.
    String missingId = rootView.getResources().getResourceName(id);
    // An incomplete layout ends here, and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
