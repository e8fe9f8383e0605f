/*
 * Binds the card-view section layout into a parent supplied by the caller, exposing the CardView
 * item_content and the title TextView found under it. inflate always attaches the layout to parent
 * and then binds parent itself, so getRoot returns that parent rather than a view created from the
 * layout.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class Te2UserItemCardViewSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView itemContent;

  @NonNull
  public final TextView titleTextView;

  private Te2UserItemCardViewSectionBinding(@NonNull View rootView, @NonNull CardView itemContent,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserItemCardViewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to a non-null parent, which is why the
    // binding is built over parent and not over the returned view.
    inflater.inflate(R.layout.te2_user_item_card_view_section, parent);
    return bind(parent);
  }

  @NonNull
  public static Te2UserItemCardViewSectionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id left in id.
    int id;
    missingId: {
      id = R.id.item_content;
      CardView itemContent = rootView.findViewById(id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new Te2UserItemCardViewSectionBinding(rootView, itemContent, titleTextView);
    }
    // Only the first missing view is reported. For example, if item_content is found but
    // titleTextView is not, id holds R.id.titleTextView and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
