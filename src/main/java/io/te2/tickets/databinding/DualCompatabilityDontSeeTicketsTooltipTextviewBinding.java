/*
 * Binds a tooltip layout that has a single action text view under a LinearLayout root. Both
 * inflate overloads end in bind, which finds tooltipActionBody by id once so later access is a
 * plain field read, and throws when that view cannot be found.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.tickets.R;

/**
 * Inflated binding for {@link dual_compatability_dont_see_tickets_tooltip_textview.xml}
 */
public final class DualCompatabilityDontSeeTicketsTooltipTextviewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tooltipActionBody;

  private DualCompatabilityDontSeeTicketsTooltipTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tooltipActionBody) {
    this.rootView = rootView;
    this.tooltipActionBody = tooltipActionBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualCompatabilityDontSeeTicketsTooltipTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualCompatabilityDontSeeTicketsTooltipTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; when attachToParent is true, addView attaches the
    // view afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dual_compatability_dont_see_tickets_tooltip_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualCompatabilityDontSeeTicketsTooltipTextviewBinding bind(@NonNull View rootView) {
    TextView tooltipActionBody = rootView.findViewById(R.id.tooltip_action_body);
    if (tooltipActionBody == null) {
      // getResourceName turns the numeric id into a readable name for the exception message; it
      // runs only when the lookup failed.
      String missingId = rootView.getResources().getResourceName(R.id.tooltip_action_body);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a LinearLayout for this cast to succeed.
    return new DualCompatabilityDontSeeTicketsTooltipTextviewBinding((LinearLayout) rootView,
        tooltipActionBody);
  }
}
