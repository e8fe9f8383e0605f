/*
 * View binding for the ticket scanning screen, holding the camera preview, the barcode instruction
 * text and the camera-permission panel with its settings button. inflate inflates the layout
 * unattached, optionally adds it to the parent and passes the root to bind. bind finds each of the
 * five required views by id in order and throws NullPointerException with the resource name of the
 * first one missing. The root is cast to LinearLayout, so the layout's root must be one.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;
import io.te2.tickets.util.CameraSourcePreview;

public final class FragmentScanTicketsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraSourcePreview cameraSourcePreview;

  @NonNull
  public final TextView instructionBarcodeText;

  @NonNull
  public final TextView permissionsExplanation;

  @NonNull
  public final ConstraintLayout requestCameraPermission;

  @NonNull
  public final Button settingsBtn;

  private FragmentScanTicketsBinding(@NonNull LinearLayout rootView,
      @NonNull CameraSourcePreview cameraSourcePreview, @NonNull TextView instructionBarcodeText,
      @NonNull TextView permissionsExplanation,
      @NonNull ConstraintLayout requestCameraPermission, @NonNull Button settingsBtn) {
    this.rootView = rootView;
    this.cameraSourcePreview = cameraSourcePreview;
    this.instructionBarcodeText = instructionBarcodeText;
    this.permissionsExplanation = permissionsExplanation;
    this.requestCameraPermission = requestCameraPermission;
    this.settingsBtn = settingsBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps root as the inflated layout rather than
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scan_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanTicketsBinding bind(@NonNull View rootView) {
    int id;
    // On any missing view, control jumps past the return to the throw, with id still naming the
    // failed lookup.
    missingId: {
      id = R.id.camera_source_preview;
      // findViewById searches the root's whole subtree, so the preview may be nested anywhere
      // beneath it.
      CameraSourcePreview cameraSourcePreview = rootView.findViewById(id);
      if (cameraSourcePreview == null) {
        break missingId;
      }

      id = R.id.instruction_barcode_text;
      TextView instructionBarcodeText = rootView.findViewById(id);
      if (instructionBarcodeText == null) {
        break missingId;
      }

      id = R.id.permissions_explanation;
      TextView permissionsExplanation = rootView.findViewById(id);
      if (permissionsExplanation == null) {
        break missingId;
      }

      id = R.id.request_camera_permission;
      ConstraintLayout requestCameraPermission = rootView.findViewById(id);
      if (requestCameraPermission == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      Button settingsBtn = rootView.findViewById(id);
      if (settingsBtn == null) {
        break missingId;
      }

      return new FragmentScanTicketsBinding((LinearLayout) rootView, cameraSourcePreview,
          instructionBarcodeText, permissionsExplanation, requestCameraPermission, settingsBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
