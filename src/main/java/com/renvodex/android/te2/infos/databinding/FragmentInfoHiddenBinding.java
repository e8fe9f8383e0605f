/*
 * Gives typed handles to the fragment_info_hidden layout, a FrameLayout root holding a single
 * RecyclerView. inflate builds the tree and bind returns the binding, or throws when the
 * RecyclerView is absent.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class FragmentInfoHiddenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView hiddenListView;

  private FragmentInfoHiddenBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView hiddenListView) {
    this.rootView = rootView;
    this.hiddenListView = hiddenListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the separate addView call runs
    // on it.
    View root = inflater.inflate(R.layout.fragment_info_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoHiddenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one required child, a break here can only mean hidden_list_view was not found.
    missingId: {
      id = R.id.hidden_list_view;
      RecyclerView hiddenListView = rootView.findViewById(id);
      if (hiddenListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a FrameLayout.
      return new FragmentInfoHiddenBinding((FrameLayout) rootView, hiddenListView);
    }
    // The id is turned into its resource name so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
