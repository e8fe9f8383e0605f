/*
 * Holds a reference to the single text view of a tooltip layout whose root is a LinearLayout; both
 * inflate overloads end in bind, which looks the text view up once and throws if it is absent.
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
 * Inflated binding for {@link default_dont_see_tickets_tooltip_textview.xml}
 */
public final class DefaultDontSeeTicketsTooltipTextviewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tooltipBodyTv;

  private DefaultDontSeeTicketsTooltipTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tooltipBodyTv) {
    this.rootView = rootView;
    this.tooltipBodyTv = tooltipBodyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultDontSeeTicketsTooltipTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultDontSeeTicketsTooltipTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here; when asked, attaching is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.default_dont_see_tickets_tooltip_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultDontSeeTicketsTooltipTextviewBinding bind(@NonNull View rootView) {
    TextView tooltipBodyTv = rootView.findViewById(R.id.tooltip_body_tv);
    if (tooltipBodyTv == null) {
      // The id is turned into its resource name only on this failure path, so the exception
      // message names the missing view.
      String missingId = rootView.getResources().getResourceName(R.id.tooltip_body_tv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a LinearLayout; any other root type throws
    // ClassCastException.
    return new DefaultDontSeeTicketsTooltipTextviewBinding((LinearLayout) rootView,
        tooltipBodyTv);
  }
}
