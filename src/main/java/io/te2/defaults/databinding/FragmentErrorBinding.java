/*
 * Binds the error screen layout, exposing an error image, an error text and the top-level
 * container. inflate creates the layout and calls bind, which looks up the image and then the
 * text, and throws naming the first one that is absent. topCard is not looked up: it is the root
 * itself, so getRoot and topCard return the same ConstraintLayout.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class FragmentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView networkErrorImage;

  @NonNull
  public final TextView serverErrorText;

  @NonNull
  public final ConstraintLayout topCard;

  private FragmentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView networkErrorImage, @NonNull TextView serverErrorText,
      @NonNull ConstraintLayout topCard) {
    this.rootView = rootView;
    this.networkErrorImage = networkErrorImage;
    this.serverErrorText = serverErrorText;
    this.topCard = topCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; this matters because bind
    // reuses that root as topCard.
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The image is resolved before the text, so when both are missing only network_error_image
      // is named.
      id = R.id.network_error_image;
      ImageView networkErrorImage = rootView.findViewById(id);
      if (networkErrorImage == null) {
        break missingId;
      }

      id = R.id.server_error_text;
      TextView serverErrorText = rootView.findViewById(id);
      if (serverErrorText == null) {
        break missingId;
      }

      // The root itself serves as topCard, so this field can never be missing and needs no null
      // check; the error path covers only the two lookups above.
      ConstraintLayout topCard = (ConstraintLayout) rootView;

      // The same cast object is passed as both rootView and topCard, so changes made through
      // either reference affect one view.
      return new FragmentErrorBinding((ConstraintLayout) rootView, networkErrorImage,
          serverErrorText, topCard);
    }
    // The id is that of the lookup that broke out, either the image or the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
