/*
 * Binds the home_screen_map_tile layout: a CardView root with a title, a detail text, an image and
 * a RelativeLayout named for event messages. inflate builds the tree and hands it to bind. bind
 * finds the four children by ID in the order detail, events, image, title, and stores them with
 * the root. It shares three IDs with HomeScreenItemBinding but also needs events_messages, so bind
 * throws on a home_screen_item tree.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeScreenMapTileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView detailTextView;

  /**
   * The lookup assigns to RelativeLayout, so a view with this ID but another type throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout eventsMessages;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  private HomeScreenMapTileBinding(@NonNull CardView rootView, @NonNull TextView detailTextView,
      @NonNull RelativeLayout eventsMessages, @NonNull ImageView imageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.eventsMessages = eventsMessages;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenMapTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenMapTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout parameters; whether the root is added depends on
    // attachToParent alone.
    View root = inflater.inflate(R.layout.home_screen_map_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenMapTileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its ID left in id.
    int id;
    missingId: {
      id = R.id.detail_text_view;
      TextView detailTextView = rootView.findViewById(id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.events_messages;
      // Checked second, so a tree without events_messages fails here before image_view and
      // title_text_view are looked up.
      RelativeLayout eventsMessages = rootView.findViewById(id);
      if (eventsMessages == null) {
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

      // Reached only after all four children are found; the root cast happens last.
      return new HomeScreenMapTileBinding((CardView) rootView, detailTextView, eventsMessages,
          imageView, titleTextView);
    }
    // Example: if events_messages is absent, id holds R.id.events_messages, and the message names
    // that resource even when the other three IDs exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
