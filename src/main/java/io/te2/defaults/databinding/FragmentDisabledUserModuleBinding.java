/*
 * Binds the disabled-user-module screen layout, a LinearLayout root with a single RecyclerView.
 * inflate creates the layout and calls bind, which either finds the RecyclerView or throws with
 * its resource name. The object holds just the root and that list.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class FragmentDisabledUserModuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pluginRecyclerView;

  private FragmentDisabledUserModuleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView pluginRecyclerView) {
    this.rootView = rootView;
    this.pluginRecyclerView = pluginRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisabledUserModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is created with no parent, so it stays detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisabledUserModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is always the LinearLayout root, even when
    // a parent is given.
    View root = inflater.inflate(R.layout.fragment_disabled_user_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisabledUserModuleBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // With only one required view, any failure here always reports plugin_recycler_view.
      id = R.id.plugin_recycler_view;
      RecyclerView pluginRecyclerView = rootView.findViewById(id);
      if (pluginRecyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout root is another type.
      return new FragmentDisabledUserModuleBinding((LinearLayout) rootView, pluginRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
