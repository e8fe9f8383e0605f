/*
 * View binding for the loading spinner dialog layout, holding its progress bar. The layout's views
 * are inflated straight into the given parent, and that parent becomes the binding's root.
 */
package com.renvodex.te2.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.R;

import java.util.Objects;

public final class DialogLoadingSpinnerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  private DialogLoadingSpinnerBinding(@NonNull View rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated into it and then searched for the
    // progress bar; a null parent fails at once with a message naming it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.dialog_loading_spinner, parent);
    return bind(parent);
  }

  @NonNull
  public static DialogLoadingSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogLoadingSpinnerBinding(rootView, progressBar);
    }
    // Reached only when the lookup finds no view; the ID is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
