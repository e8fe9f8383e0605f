/*
 * Binds the fragment_fast_track_tool_tip_validation layout, whose ConstraintLayout root holds a
 * description text, a dismiss text and a title text. It shares the dismiss and title IDs with the
 * help tooltip binding but has its own layout and description ID. inflate builds the view tree and
 * hands its root to bind. bind checks each required view in turn and constructs the binding only
 * when all three are present.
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

public final class FragmentFastTrackToolTipValidationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView descriptionTv;

    @NonNull
    public final TextView fastTrackTooltipDismiss;

    @NonNull
    public final TextView toolTipTitle;

    private FragmentFastTrackToolTipValidationBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView descriptionTv,
            @NonNull final TextView fastTrackTooltipDismiss,
            @NonNull final TextView toolTipTitle) {
        this.rootView = rootView;
        this.descriptionTv = descriptionTv;
        this.fastTrackTooltipDismiss = fastTrackTooltipDismiss;
        this.toolTipTitle = toolTipTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentFastTrackToolTipValidationBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFastTrackToolTipValidationBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates detached so the layout root itself comes back; when attachToParent is true, the
        // root is added afterwards, and parent must then be non-null.
        final View root = inflater.inflate(R.layout.fragment_fast_track_tool_tip_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFastTrackToolTipValidationBinding bind(@NonNull final View rootView) {
        // Holds the ID of the view currently being checked, so the error path can report exactly
        // which lookup returned null.
        int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            // Lookups run in this order (description, dismiss, title). If the description and the
            // title are both missing, only description_tv is reported, because the block is left
            // at the first failure.
            id = R.id.description_tv;
            final TextView descriptionTv = rootView.findViewById(id);
            if (descriptionTv == null) {
                break missingId;
            }

            id = R.id.fast_track_tooltip_dismiss;
            final TextView fastTrackTooltipDismiss = rootView.findViewById(id);
            if (fastTrackTooltipDismiss == null) {
                break missingId;
            }

            id = R.id.tool_tip_title;
            final TextView toolTipTitle = rootView.findViewById(id);
            if (toolTipTitle == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the root must be a ConstraintLayout or
            // the cast throws.
            return new FragmentFastTrackToolTipValidationBinding((ConstraintLayout) rootView, descriptionTv,
                    fastTrackTooltipDismiss, toolTipTitle);
        }
        // The resource name, rather than the raw int, makes the exception message identify the
        // missing view by its ID name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
