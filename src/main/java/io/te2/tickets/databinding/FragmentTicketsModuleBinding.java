/*
 * Binds the tickets-module layout, which exposes only its ConstraintLayout root and no child
 * views. The inflate overloads end in bind, which just checks the root and wraps it.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

public final class FragmentTicketsModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentTicketsModuleBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketsModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketsModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tickets_module, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketsModuleBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would fail on a null root, because casting null
    // succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new FragmentTicketsModuleBinding((ConstraintLayout) rootView);
  }
}
