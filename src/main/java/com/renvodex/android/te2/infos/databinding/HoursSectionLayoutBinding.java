/*
 * Binds the views of the hours section layout to typed fields so callers can reach them without
 * repeated lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * resolves each required child by id in a fixed order and stops at the first one that is absent,
 * throwing an exception that names it. A successful bind yields an object whose nine view fields
 * all hold non-null views inside the same root. The binding is therefore only meaningful while
 * that view tree is in use.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class HoursSectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout datesSectionLayout;

  @NonNull
  public final RecyclerView daysRecyclerView;

  @NonNull
  public final View finalLine;

  @NonNull
  public final TextView headlineSelectedDate;

  @NonNull
  public final RecyclerView hoursRecyclerView;

  @NonNull
  public final View middleLine;

  @NonNull
  public final ImageView nextWeekSelector;

  @NonNull
  public final ImageView previousWeekSelector;

  @NonNull
  public final View topLine;

  /**
   * Only bind calls this constructor, after each argument has been found in the tree under
   * rootView.
   */
  private HoursSectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout datesSectionLayout, @NonNull RecyclerView daysRecyclerView,
      @NonNull View finalLine, @NonNull TextView headlineSelectedDate,
      @NonNull RecyclerView hoursRecyclerView, @NonNull View middleLine,
      @NonNull ImageView nextWeekSelector, @NonNull ImageView previousWeekSelector,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.datesSectionLayout = datesSectionLayout;
    this.daysRecyclerView = daysRecyclerView;
    this.finalLine = finalLine;
    this.headlineSelectedDate = headlineSelectedDate;
    this.hoursRecyclerView = hoursRecyclerView;
    this.middleLine = middleLine;
    this.nextWeekSelector = nextWeekSelector;
    this.previousWeekSelector = previousWeekSelector;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HoursSectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is left
    // unattached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HoursSectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root receives layout parameters that suit
    // it, while attaching is done separately below. A true flag with a null parent therefore fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.hours_section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoursSectionLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Each lookup assigns id before searching, so breaking out of this block leaves id set to the
    // first view that was not found. For example, if the first six views exist but the next-week
    // selector is absent, id ends as next_week_selector and the message names it, without the last
    // two lookups running.
    missingId: {
      id = R.id.dates_section_layout;
      ConstraintLayout datesSectionLayout = rootView.findViewById(id);
      if (datesSectionLayout == null) {
        break missingId;
      }

      id = R.id.days_recycler_view;
      RecyclerView daysRecyclerView = rootView.findViewById(id);
      if (daysRecyclerView == null) {
        break missingId;
      }

      id = R.id.final_line;
      View finalLine = rootView.findViewById(id);
      if (finalLine == null) {
        break missingId;
      }

      id = R.id.headline_selected_date;
      TextView headlineSelectedDate = rootView.findViewById(id);
      if (headlineSelectedDate == null) {
        break missingId;
      }

      id = R.id.hours_recycler_view;
      RecyclerView hoursRecyclerView = rootView.findViewById(id);
      if (hoursRecyclerView == null) {
        break missingId;
      }

      id = R.id.middle_line;
      View middleLine = rootView.findViewById(id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.next_week_selector;
      ImageView nextWeekSelector = rootView.findViewById(id);
      if (nextWeekSelector == null) {
        break missingId;
      }

      id = R.id.previous_week_selector;
      ImageView previousWeekSelector = rootView.findViewById(id);
      if (previousWeekSelector == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a view tree with a root of another type throws
      // ClassCastException even when every child was found.
      return new HoursSectionLayoutBinding((ConstraintLayout) rootView, datesSectionLayout,
          daysRecyclerView, finalLine, headlineSelectedDate, hoursRecyclerView, middleLine,
          nextWeekSelector, previousWeekSelector, topLine);
    }
    // getResourceName turns the numeric id kept in id into its package-qualified resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
