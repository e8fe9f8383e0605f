/*
 * Binds the home_screen_item layout: a CardView root holding a title, a detail text and an image.
 * inflate builds the tree, then bind looks up the three children by ID, checking detail, then
 * image, then title. It throws NullPointerException naming the first ID it cannot find. The root
 * is cast to CardView only after all three lookups succeed.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeScreenItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private HomeScreenItemBinding(@NonNull CardView rootView, @NonNull TextView detailTextView,
      @NonNull ImageView imageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is unattached; the caller places getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while attaching stays under the flag
    // below.
    View root = inflater.inflate(R.layout.home_screen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.detail_text_view;
      // findViewById returns the first match its search of rootView's tree reaches. If the layout
      // repeats an ID, only that one view is bound.
      TextView detailTextView = rootView.findViewById(id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after the child checks have
      // passed.
      return new HomeScreenItemBinding((CardView) rootView, detailTextView, imageView,
          titleTextView);
    }
    // Example: if title_text_view is absent, both earlier lookups succeeded, id holds
    // R.id.title_text_view, and that full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
