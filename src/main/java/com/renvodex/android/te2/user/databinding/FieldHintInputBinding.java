/*
 * Binds the field_hint_input layout: a LinearLayout holding a Material TextInputLayout, its
 * TextInputEditText and an ImageView used as an error marker. inflate passes the new tree to bind,
 * which resolves the three children by ID in a fixed order and stops at the first missing one,
 * reporting its resource name. The root LinearLayout is exposed both through getRoot and through
 * basicInputFieldRoot, which are the same instance.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;

public final class FieldHintInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText basicInputFieldEditText;

  @NonNull
  public final ImageView basicInputFieldErrorImage;

  @NonNull
  public final TextInputLayout basicInputFieldInputLayout;

  @NonNull
  public final LinearLayout basicInputFieldRoot;

  private FieldHintInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText basicInputFieldEditText,
      @NonNull ImageView basicInputFieldErrorImage,
      @NonNull TextInputLayout basicInputFieldInputLayout,
      @NonNull LinearLayout basicInputFieldRoot) {
    this.rootView = rootView;
    this.basicInputFieldEditText = basicInputFieldEditText;
    this.basicInputFieldErrorImage = basicInputFieldErrorImage;
    this.basicInputFieldInputLayout = basicInputFieldInputLayout;
    this.basicInputFieldRoot = basicInputFieldRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldHintInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldHintInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build layout params, but attaching happens separately below;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.field_hint_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldHintInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run edit text, error image, then input layout. If two are absent, only the first in
    // that order is reported, because the block exits at the first null.
    missingId: {
      id = R.id.basic_input_field_edit_text;
      TextInputEditText basicInputFieldEditText = rootView.findViewById(id);
      if (basicInputFieldEditText == null) {
        break missingId;
      }

      id = R.id.basic_input_field_error_image;
      ImageView basicInputFieldErrorImage = rootView.findViewById(id);
      if (basicInputFieldErrorImage == null) {
        break missingId;
      }

      id = R.id.basic_input_field_input_layout;
      TextInputLayout basicInputFieldInputLayout = rootView.findViewById(id);
      if (basicInputFieldInputLayout == null) {
        break missingId;
      }

      // The root entry needs no lookup, so this step cannot reach the missing-ID path.
      LinearLayout basicInputFieldRoot = (LinearLayout) rootView;

      return new FieldHintInputBinding((LinearLayout) rootView, basicInputFieldEditText,
          basicInputFieldErrorImage, basicInputFieldInputLayout, basicInputFieldRoot);
    }
    // getResourceName turns the integer ID into its package:type/name form for the message, for
    // example one ending in id/basic_input_field_error_image when the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
