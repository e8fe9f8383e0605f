/*
 * Binds the logger list row, a LinearLayout root holding a CustomTextView title. The inflate
 * overloads pass the root to bind. bind looks up only the title by id and exposes the root twice,
 * through getRoot and through loggerItemId.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.view.CustomTextView;

public final class LoggerListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself rather than a child found by id.
   */
  @NonNull
  public final LinearLayout loggerItemId;

  @NonNull
  public final CustomTextView loggerListItemTitle;

  private LoggerListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loggerItemId, @NonNull CustomTextView loggerListItemTitle) {
    this.rootView = rootView;
    this.loggerItemId = loggerItemId;
    this.loggerListItemTitle = loggerListItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoggerListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoggerListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row suitable layout parameters, and attaching is done separately below.
    // A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.logger_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggerListViewItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any id is assigned. A root of another type throws
      // ClassCastException here, before the title lookup is reached.
      LinearLayout loggerItemId = (LinearLayout) rootView;

      id = R.id.logger_list_item_title;
      CustomTextView loggerListItemTitle = rootView.findViewById(id);
      if (loggerListItemTitle == null) {
        break missingId;
      }

      return new LoggerListViewItemBinding((LinearLayout) rootView, loggerItemId, loggerListItemTitle);
    }
    // The title is the only lookup, so a missing title is the only way to reach this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
