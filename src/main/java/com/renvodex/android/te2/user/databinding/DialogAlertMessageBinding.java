/*
 * Inflates the dialog_alert_message layout and returns typed references to its dismiss button,
 * message text and title text, under a ConstraintLayout root. Both inflate overloads end in bind,
 * which looks up each child by ID. bind then either builds the holder or throws, naming the first
 * ID it could not find. Callers reach the children through the public final fields and the whole
 * tree through getRoot.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;

public final class DialogAlertMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDismiss;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private DialogAlertMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDismiss, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonDismiss = buttonDismiss;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards only when asked, so the parent still
    // supplies layout params and bind always receives the inflated root. parent must be non-null
    // when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.dialog_alert_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming the absent view. For example, if textMessage is missing, id holds R.id.textMessage
    // and the error names that resource.
    missingId: {
      id = R.id.buttonDismiss;
      Button buttonDismiss = rootView.findViewById(id);
      if (buttonDismiss == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = rootView.findViewById(id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root class
      // throws ClassCastException here.
      return new DialogAlertMessageBinding((ConstraintLayout) rootView, buttonDismiss, textMessage,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
