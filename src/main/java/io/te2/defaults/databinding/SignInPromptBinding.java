/*
 * Binds the views of the sign_in_prompt layout after they are placed directly into a container the
 * caller supplies. This inflate requires a parent and returns a binding whose root is that parent,
 * so getRoot() yields the container, not a view from the layout. bind then finds the dismiss
 * button, the fragment container, the overlay and the InterceptableCardView under that root.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;
import io.te2.defaults.views.InterceptableCardView;

public final class SignInPromptBinding implements ViewBinding {
  /**
   * Declared as plain View, because the root is whatever container the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final FrameLayout fragmentContainerSignIn;

  @NonNull
  public final View overlayView;

  @NonNull
  public final InterceptableCardView signInContainer;

  private SignInPromptBinding(@NonNull View rootView, @NonNull Button dismissButton,
      @NonNull FrameLayout fragmentContainerSignIn, @NonNull View overlayView,
      @NonNull InterceptableCardView signInContainer) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.fragmentContainerSignIn = fragmentContainerSignIn;
    this.overlayView = overlayView;
    this.signInContainer = signInContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInPromptBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent". Without it, the layout would be inflated unattached
    // and bind would receive null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so parent is bound next
    // rather than the return value.
    inflater.inflate(R.layout.sign_in_prompt, parent);
    return bind(parent);
  }

  /**
   * bind can also be called on any view that already contains these four ids. The first absent id,
   * checked in the order written, is the one reported.
   */
  @NonNull
  public static SignInPromptBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.dismiss_button;
      Button dismissButton = rootView.findViewById(id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.fragment_container_sign_in;
      FrameLayout fragmentContainerSignIn = rootView.findViewById(id);
      if (fragmentContainerSignIn == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.sign_in_container;
      InterceptableCardView signInContainer = rootView.findViewById(id);
      if (signInContainer == null) {
        break missingId;
      }

      return new SignInPromptBinding(rootView, dismissButton, fragmentContainerSignIn, overlayView,
          signInContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
