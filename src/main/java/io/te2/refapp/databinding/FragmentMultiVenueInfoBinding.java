/*
 * Wraps an inflated layout whose LinearLayout root contains a RecyclerView and gives typed access
 * to both. bind checks for the RecyclerView and throws, naming its resource, if it is absent.
 */
package io.te2.refapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.te2.refapp.R;

public final class FragmentMultiVenueInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView brandInfoRecyclerView;

  private FragmentMultiVenueInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView brandInfoRecyclerView) {
    this.rootView = rootView;
    this.brandInfoRecyclerView = brandInfoRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiVenueInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root has no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiVenueInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is used only for layout parameters; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_multi_venue_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiVenueInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.brandInfoRecyclerView;
      RecyclerView brandInfoRecyclerView = rootView.findViewById(id);
      if (brandInfoRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentMultiVenueInfoBinding((LinearLayout) rootView, brandInfoRecyclerView);
    }
    // Only one id is checked, so reaching here always means brandInfoRecyclerView was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
