/*
 * View binding for the take-photo screen: it exposes the photo preview, two action buttons, a
 * description, a Group and a nested LoadingViewBinding for an included loading layout. inflate
 * inflates the layout unattached, adds it to the parent when asked and calls bind. bind looks each
 * required view up by id and throws NullPointerException naming the first absent one. The included
 * layout is found as a plain View and then wrapped by LoadingViewBinding.bind.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.renvodex.te2.core.databinding.LoadingViewBinding;

import io.te2.tickets.R;

public final class FragmentTakePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPassPhotoDescriptionTv;

  @NonNull
  public final Group group;

  /**
   * A child binding rather than a view; its views are reached through this field, and its root is
   * the view with id loading_view.
   */
  @NonNull
  public final LoadingViewBinding loadingView;

  @NonNull
  public final ImageView passPhotoImageView;

  @NonNull
  public final Button takeAnotherOneButton;

  @NonNull
  public final Button useThisPhotoButton;

  private FragmentTakePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPassPhotoDescriptionTv, @NonNull Group group,
      @NonNull LoadingViewBinding loadingView, @NonNull ImageView passPhotoImageView,
      @NonNull Button takeAnotherOneButton, @NonNull Button useThisPhotoButton) {
    this.rootView = rootView;
    this.addPassPhotoDescriptionTv = addPassPhotoDescriptionTv;
    this.group = group;
    this.loadingView = loadingView;
    this.passPhotoImageView = passPhotoImageView;
    this.takeAnotherOneButton = takeAnotherOneButton;
    this.useThisPhotoButton = useThisPhotoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the root is added after inflation so the
    // returned binding wraps the layout's own root.
    View root = inflater.inflate(R.layout.fragment_take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakePhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_pass_photo_description_tv;
      TextView addPassPhotoDescriptionTv = rootView.findViewById(id);
      if (addPassPhotoDescriptionTv == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The include's root is wrapped in its own binding before the remaining lookups continue;
      // any exception from that call propagates directly instead of reaching the missing-id throw
      // below.
      LoadingViewBinding binding_loadingView = LoadingViewBinding.bind(loadingView);

      id = R.id.pass_photo_image_view;
      ImageView passPhotoImageView = rootView.findViewById(id);
      if (passPhotoImageView == null) {
        break missingId;
      }

      id = R.id.take_another_one_button;
      Button takeAnotherOneButton = rootView.findViewById(id);
      if (takeAnotherOneButton == null) {
        break missingId;
      }

      id = R.id.use_this_photo_button;
      Button useThisPhotoButton = rootView.findViewById(id);
      if (useThisPhotoButton == null) {
        break missingId;
      }

      return new FragmentTakePhotoBinding((ConstraintLayout) rootView, addPassPhotoDescriptionTv,
          group, binding_loadingView, passPhotoImageView, takeAnotherOneButton, useThisPhotoButton);
    }
    // id still holds the lookup that failed, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
