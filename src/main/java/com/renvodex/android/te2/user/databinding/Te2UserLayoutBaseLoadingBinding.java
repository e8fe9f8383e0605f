/*
 * Inflates or wraps the base loading layout, a FrameLayout root with two FrameLayouts found by id:
 * content and loadingContainer. inflate builds the tree and hands its root to bind. bind looks up
 * both children and throws a NullPointerException naming the first one it cannot find. Once a
 * binding exists, callers can rely on every public field being non-null.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserLayoutBaseLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout loadingContainer;

  private Te2UserLayoutBaseLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.content = content;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserLayoutBaseLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserLayoutBaseLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent's layout params. Attaching is
    // left to the explicit addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.te2_user_layout_base_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserLayoutBaseLoadingBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.content;
      // findViewById checks rootView and all of its descendants, so content does not have to be a
      // direct child.
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      FrameLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      // The root of the bound tree must be a FrameLayout for this cast to succeed.
      return new Te2UserLayoutBaseLoadingBinding((FrameLayout) rootView, content, loadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
