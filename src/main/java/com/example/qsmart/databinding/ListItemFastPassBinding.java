/*
 * Binds list_item_fast_pass, whose ConstraintLayout root holds a ticket icon and a short-title
 * text. The root is also exposed as constraintLayoutActiveSession. inflate produces the row and
 * calls bind, which casts the root and then finds the two children. bind returns the binding only
 * when both children exist.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

public final class ListItemFastPassBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayoutActiveSession;

    @NonNull
    public final ImageView imageViewTicketIcon;

    @NonNull
    public final TextView textViewShortTitle;

    /**
     * constraintLayoutActiveSession and rootView receive the same root object from bind.
     */
    private ListItemFastPassBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout constraintLayoutActiveSession,
            @NonNull final ImageView imageViewTicketIcon,
            @NonNull final TextView textViewShortTitle) {
        this.rootView = rootView;
        this.constraintLayoutActiveSession = constraintLayoutActiveSession;
        this.imageViewTicketIcon = imageViewTicketIcon;
        this.textViewShortTitle = textViewShortTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemFastPassBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemFastPassBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false keeps the row root as the return value; with attachToParent true the
        // row is added by hand, so parent must be non-null.
        final View root = inflater.inflate(R.layout.list_item_fast_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemFastPassBinding bind(@NonNull final View rootView) {
        // Holds the ID being searched so that the exception after the block can name it.
        int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even if the icon or title is missing too.
            final ConstraintLayout constraintLayoutActiveSession = (ConstraintLayout) rootView;

            id = R.id.imageViewTicketIcon;
            final ImageView imageViewTicketIcon = rootView.findViewById(id);
            if (imageViewTicketIcon == null) {
                break missingId;
            }

            // Reached only once the icon was found; if the title is absent, the exception names
            // textViewShortTitle.
            id = R.id.textViewShortTitle;
            final TextView textViewShortTitle = rootView.findViewById(id);
            if (textViewShortTitle == null) {
                break missingId;
            }

            return new ListItemFastPassBinding((ConstraintLayout) rootView, constraintLayoutActiveSession,
                    imageViewTicketIcon, textViewShortTitle);
        }
        // Resolves the current ID to its resource name for the exception message instead of
        // showing a bare integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
