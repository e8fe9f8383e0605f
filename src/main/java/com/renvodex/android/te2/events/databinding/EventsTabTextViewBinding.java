/*
 * Wraps the events_tab_text_view layout, whose root is a single AppCompatTextView with no children
 * bound. inflate builds it and bind casts it into the binding.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;

public final class EventsTabTextViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private EventsTabTextViewBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsTabTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsTabTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView runs only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.events_tab_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsTabTextViewBinding bind(@NonNull View rootView) {
    // A null view gets an explicit exception with the message rootView. A view of another type
    // fails on the AppCompatTextView cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EventsTabTextViewBinding((AppCompatTextView) rootView);
  }
}
