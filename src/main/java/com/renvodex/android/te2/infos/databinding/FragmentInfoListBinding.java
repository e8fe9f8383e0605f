/*
 * Gives typed handles to the fragment_info_list layout: a FrameLayout root with a LinearLayout
 * loading container and a RecyclerView list. inflate creates the tree and bind checks both
 * children in that order, returning the binding only when both exist and otherwise throwing with
 * the first missing id.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class FragmentInfoListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout infoListLoadingContainer;

  @NonNull
  public final RecyclerView infoListView;

  private FragmentInfoListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout infoListLoadingContainer, @NonNull RecyclerView infoListView) {
    this.rootView = rootView;
    this.infoListLoadingContainer = infoListLoadingContainer;
    this.infoListView = infoListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root, which is added to it only in
    // the next step. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_info_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id of the most recent lookup, so a break reports the loading container
    // when both children are missing.
    missingId: {
      id = R.id.info_list_loading_container;
      LinearLayout infoListLoadingContainer = rootView.findViewById(id);
      if (infoListLoadingContainer == null) {
        break missingId;
      }

      id = R.id.info_list_view;
      RecyclerView infoListView = rootView.findViewById(id);
      if (infoListView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentInfoListBinding((FrameLayout) rootView, infoListLoadingContainer,
          infoListView);
    }
    // Turns the remembered id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
