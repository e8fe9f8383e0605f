/*
 * Binds the home screen layout to typed references for its app bar, collapsing toolbar, map image,
 * loading area, progress bar, list and top divider. Both inflate overloads create the layout
 * detached and pass its root to bind. bind resolves seven ids in a fixed order and returns the
 * object only when every lookup succeeds. The first missing view ends the search and is named in
 * the thrown NullPointerException. The object keeps the found views as final fields, with the
 * ConstraintLayout root returned by getRoot.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.te2.defaults.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout loadingContainer;

  @NonNull
  public final AppCompatImageView mapImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topRoundedLine;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ConstraintLayout loadingContainer, @NonNull AppCompatImageView mapImageView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull View topRoundedLine) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.loadingContainer = loadingContainer;
    this.mapImageView = mapImageView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.topRoundedLine = topRoundedLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout parameters are not applied until a container adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the screen root, which
    // bind later casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The seven lookups run in the order appbar_layout, collapsingToolbar, loading_container,
    // map_image_view, progress_bar, recycler_view, top_rounded_line. For example, if only
    // progress_bar is absent, the first four succeed, the fifth breaks out, and the message names
    // progress_bar; recycler_view and top_rounded_line are never searched.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.loading_container;
      // loading_container is a ConstraintLayout nested under the root, separate from rootView; a
      // view with this id of another class fails with ClassCastException.
      ConstraintLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.map_image_view;
      // The assignment requires an AppCompatImageView. A plain ImageView with this id would throw
      // ClassCastException rather than being reported as missing.
      AppCompatImageView mapImageView = rootView.findViewById(id);
      if (mapImageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_rounded_line;
      // The plain View type accepts a view of any class with this id, so this lookup fails only
      // when the id is absent.
      View topRoundedLine = rootView.findViewById(id);
      if (topRoundedLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups return non-null; the ConstraintLayout cast then checks
      // the root type.
      return new FragmentHomeBinding((ConstraintLayout) rootView, appbarLayout, collapsingToolbar,
          loadingContainer, mapImageView, progressBar, recyclerView, topRoundedLine);
    }
    // id holds the value from the lookup that broke out, so the message names exactly one view,
    // the first missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
