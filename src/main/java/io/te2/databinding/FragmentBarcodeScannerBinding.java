/*
 * Holds typed references to the views of the barcode scanner layout: a SurfaceView preview, an
 * image view capture window, a flash button and a LinearLayout, under a ConstraintLayout root. The
 * inflate methods build R.layout.fragment_barcode_scanner, attach it to the parent if asked, and
 * then pass the root to bind. bind looks up each required view by id and either returns a binding
 * with final fields or throws, naming the first id it could not find.
 */
package io.te2.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.R;

public final class FragmentBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SurfaceView cameraSourcePreview;

  @NonNull
  public final AppCompatImageView captureWindow;

  @NonNull
  public final Button flashButton;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after every view
   * has been found.
   */
  private FragmentBarcodeScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SurfaceView cameraSourcePreview, @NonNull AppCompatImageView captureWindow,
      @NonNull Button flashButton, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.cameraSourcePreview = cameraSourcePreview;
    this.captureWindow = captureWindow;
    this.flashButton = flashButton;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so that the returned view is the layout's own root; with true,
    // LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_barcode_scanner, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeScannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view
    int id;
    // If any lookup fails, control breaks out of this labelled block to the error path, with id
    // still holding the failing id; the success path returns from inside the block.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing.
      id = R.id.cameraSourcePreview;
      SurfaceView cameraSourcePreview = rootView.findViewById(id);
      if (cameraSourcePreview == null) {
        break missingId;
      }

      id = R.id.capture_window;
      AppCompatImageView captureWindow = rootView.findViewById(id);
      if (captureWindow == null) {
        break missingId;
      }

      id = R.id.flash_button;
      Button flashButton = rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentBarcodeScannerBinding((ConstraintLayout) rootView, cameraSourcePreview,
          captureWindow, flashButton, linearLayout);
    }
    // Gives the full resource name in "package:id/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
