/*
 * Binds the fragment_pre_sign_in layout: a NestedScrollView root with heading and subtitle texts,
 * sign-in and sign-up buttons, a RecyclerView and a ViewStub for social sign-in. inflate builds
 * the tree and passes it to bind, which checks six children by ID and throws a
 * NullPointerException naming the first missing one. The holder keeps the stub as found at bind
 * time. Inflating that stub later replaces it in the hierarchy, so socialSignInViewStub then no
 * longer refers to a view in the tree.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class FragmentPreSignInBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView headingTextView;

  @NonNull
  public final RecyclerView pluginRecyclerViewSignIn;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final ViewStub socialSignInViewStub;

  @NonNull
  public final TextView subtitleTextView;

  private FragmentPreSignInBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView headingTextView, @NonNull RecyclerView pluginRecyclerViewSignIn,
      @NonNull Button signInButton, @NonNull Button signUpButton,
      @NonNull ViewStub socialSignInViewStub, @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.headingTextView = headingTextView;
    this.pluginRecyclerViewSignIn = pluginRecyclerViewSignIn;
    this.signInButton = signInButton;
    this.signUpButton = signUpButton;
    this.socialSignInViewStub = socialSignInViewStub;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the returned root is the NestedScrollView itself,
    // which bind's cast needs.
    View root = inflater.inflate(R.layout.fragment_pre_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreSignInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run heading, RecyclerView, sign-in button, sign-up button, stub, then subtitle. The
    // first null ends the block with id still set to that view's ID.
    missingId: {
      id = R.id.heading_text_view;
      TextView headingTextView = rootView.findViewById(id);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.plugin_recycler_view_sign_in;
      RecyclerView pluginRecyclerViewSignIn = rootView.findViewById(id);
      if (pluginRecyclerViewSignIn == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.socialSignInViewStub;
      ViewStub socialSignInViewStub = rootView.findViewById(id);
      if (socialSignInViewStub == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root class throws ClassCastException at
      // this cast.
      return new FragmentPreSignInBinding((NestedScrollView) rootView, headingTextView,
          pluginRecyclerViewSignIn, signInButton, signUpButton, socialSignInViewStub,
          subtitleTextView);
    }
    // For example, a layout without the sign-up button reports the resource name of
    // R.id.sign_up_button, even if later views such as the subtitle are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
