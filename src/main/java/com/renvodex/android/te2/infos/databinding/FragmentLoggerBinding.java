/*
 * Gives typed handles to the fragment_logger layout: a FrameLayout root with a RecyclerView and a
 * Spinner. inflate creates the tree and bind resolves the list first and then the spinner,
 * returning a binding only when both are present and otherwise throwing with the name of the first
 * missing id.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class FragmentLoggerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView loggerListView;

  @NonNull
  public final Spinner spinner;

  private FragmentLoggerBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView loggerListView, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.loggerListView = loggerListView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoggerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attaching is a separate step that needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_logger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoggerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is overwritten before each lookup, so if both views are missing the list view's id is the
    // one reported.
    missingId: {
      id = R.id.logger_list_view;
      RecyclerView loggerListView = rootView.findViewById(id);
      if (loggerListView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // The root view must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentLoggerBinding((FrameLayout) rootView, loggerListView, spinner);
    }
    // The id is turned into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
