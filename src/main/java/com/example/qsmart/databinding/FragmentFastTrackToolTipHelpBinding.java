/*
 * Binds the fragment_fast_track_tool_tip_help layout: a ConstraintLayout root holding a dismiss
 * text, a description text and a title text. Callers either inflate the layout, optionally adding
 * it to a parent, or pass an existing root to bind. Both paths end in bind, which resolves the
 * three views in a fixed order and throws at the first one that is absent. Every public field is
 * therefore non-null once a binding exists.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

public final class FragmentFastTrackToolTipHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView fastTrackTooltipDismiss;

    @NonNull
    public final TextView forUseTodayDescriptionTv;

    @NonNull
    public final TextView toolTipTitle;

    private FragmentFastTrackToolTipHelpBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView fastTrackTooltipDismiss,
            @NonNull final TextView forUseTodayDescriptionTv,
            @NonNull final TextView toolTipTitle) {
        this.rootView = rootView;
        this.fastTrackTooltipDismiss = fastTrackTooltipDismiss;
        this.forUseTodayDescriptionTv = forUseTodayDescriptionTv;
        this.toolTipTitle = toolTipTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentFastTrackToolTipHelpBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFastTrackToolTipHelpBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so that inflate returns this layout's root. Adding the root by
        // hand afterwards gives the same tree as attaching during inflation, but it needs a
        // non-null parent.
        final View root = inflater.inflate(R.layout.fragment_fast_track_tool_tip_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFastTrackToolTipHelpBinding bind(@NonNull final View rootView) {
        // Reassigned before each lookup so that, after a break, it still holds the ID that failed.
        // For example, if the dismiss and description views are found but the title is not, the
        // message names tool_tip_title.
        int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            id = R.id.fast_track_tooltip_dismiss;
            final TextView fastTrackTooltipDismiss = rootView.findViewById(id);
            if (fastTrackTooltipDismiss == null) {
                break missingId;
            }

            id = R.id.for_use_today_description_tv;
            final TextView forUseTodayDescriptionTv = rootView.findViewById(id);
            if (forUseTodayDescriptionTv == null) {
                break missingId;
            }

            id = R.id.tool_tip_title;
            final TextView toolTipTitle = rootView.findViewById(id);
            if (toolTipTitle == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root type fails here with
            // ClassCastException, after all three lookups have passed.
            return new FragmentFastTrackToolTipHelpBinding((ConstraintLayout) rootView, fastTrackTooltipDismiss,
                    forUseTodayDescriptionTv, toolTipTitle);
        }
        // Turns the int ID into its resource name, so the message reads "Missing required view
        // with ID: <package>:id/tool_tip_title" instead of a bare number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
