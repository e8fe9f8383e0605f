/*
 * Wraps the choose_location_fragment layout in a typed binding. inflate creates the view tree from
 * a ConstraintLayout root and passes it to bind. bind finds the child views by id and builds the
 * binding, or throws naming the first absent id; the root is also exposed as chooselocation.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class ChooseLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseLocationDisclaimer;

  @NonNull
  public final ConstraintLayout chooselocation;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar2;

  private ChooseLocationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseLocationDisclaimer, @NonNull ConstraintLayout chooselocation,
      @NonNull ProgressBar progressBar2, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleTv, @NonNull Toolbar toolbar2) {
    this.rootView = rootView;
    this.chooseLocationDisclaimer = chooseLocationDisclaimer;
    this.chooselocation = chooselocation;
    this.progressBar2 = progressBar2;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
    this.toolbar2 = toolbar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.choose_location_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLocationFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.choose_location_disclaimer;
      TextView chooseLocationDisclaimer = rootView.findViewById(id);
      if (chooseLocationDisclaimer == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast rather than looked up and never triggers the
      // missing-id path. A root of another type throws ClassCastException here.
      ConstraintLayout chooselocation = (ConstraintLayout) rootView;

      id = R.id.progressBar2;
      // findViewById searches the root and its descendants and casts to the declared type. A view
      // with this id but a different class therefore fails with ClassCastException rather than the
      // missing-view error.
      ProgressBar progressBar2 = rootView.findViewById(id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }

      return new ChooseLocationFragmentBinding((ConstraintLayout) rootView,
          chooseLocationDisclaimer, chooselocation, progressBar2, recyclerView, titleTv, toolbar2);
    }
    // id still holds the lookup that failed, and getResourceName turns it into package:type/entry
    // text. For example, a missing toolbar is reported by its toolbar2 entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
