/*
 * Plain view binding for the add-pass-photo bottom sheet layout, holding its text views and
 * divider lines as final fields with no data binding or observers. inflate inflates without
 * attaching, optionally adds the root to the parent afterwards, and then hands the root to bind.
 * bind looks up each required view by id in turn and either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class FragmentAddPassPhotoBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPassPhotoDescriptionTv;

  @NonNull
  public final TextView addPassPhotoTitleTv;

  @NonNull
  public final TextView choosePhoto;

  @NonNull
  public final ConstraintLayout constraintLayoutAddPassPhoto;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView takePhotoTv;

  @NonNull
  public final TextView textViewDismiss;

  private FragmentAddPassPhotoBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPassPhotoDescriptionTv, @NonNull TextView addPassPhotoTitleTv,
      @NonNull TextView choosePhoto, @NonNull ConstraintLayout constraintLayoutAddPassPhoto,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull TextView takePhotoTv,
      @NonNull TextView textViewDismiss) {
    this.rootView = rootView;
    this.addPassPhotoDescriptionTv = addPassPhotoDescriptionTv;
    this.addPassPhotoTitleTv = addPassPhotoTitleTv;
    this.choosePhoto = choosePhoto;
    this.constraintLayoutAddPassPhoto = constraintLayoutAddPassPhoto;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.takePhotoTv = takePhotoTv;
    this.textViewDismiss = textViewDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddPassPhotoBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddPassPhotoBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps the returned view the layout's own
    // root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_add_pass_photo_bottom_sheet_dialog, parent, false);
    // When attachToParent is true, parent is dereferenced and so must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddPassPhotoBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after any break, it still holds the id whose
    // lookup failed.
    int id;
    // Each break leaves the block at the first missing view; only a full pass reaches the return.
    missingId: {
      id = R.id.add_pass_photo_description_tv;
      TextView addPassPhotoDescriptionTv = rootView.findViewById(id);
      if (addPassPhotoDescriptionTv == null) {
        break missingId;
      }

      id = R.id.add_pass_photo_title_tv;
      TextView addPassPhotoTitleTv = rootView.findViewById(id);
      if (addPassPhotoTitleTv == null) {
        break missingId;
      }

      id = R.id.choose_photo;
      TextView choosePhoto = rootView.findViewById(id);
      if (choosePhoto == null) {
        break missingId;
      }

      // The root view itself is the add-pass-photo layout
      ConstraintLayout constraintLayoutAddPassPhoto = (ConstraintLayout) rootView;

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.take_photo_tv;
      TextView takePhotoTv = rootView.findViewById(id);
      if (takePhotoTv == null) {
        break missingId;
      }

      id = R.id.textViewDismiss;
      TextView textViewDismiss = rootView.findViewById(id);
      if (textViewDismiss == null) {
        break missingId;
      }

      return new FragmentAddPassPhotoBottomSheetDialogBinding((ConstraintLayout) rootView,
          addPassPhotoDescriptionTv, addPassPhotoTitleTv, choosePhoto, constraintLayoutAddPassPhoto,
          line1, line2, line3, takePhotoTv, textViewDismiss);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
