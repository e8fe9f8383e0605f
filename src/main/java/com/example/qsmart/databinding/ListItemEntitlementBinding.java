/*
 * Binds list_item_entitlement: a FrameLayout root holding an icon image, a ConstraintLayout and a
 * short-title text. The root is exposed a second time as viewHolderBindModifiesMyAlpha. inflate
 * builds the row and passes it to bind, which finds the three child views by ID and stops at the
 * first absent one. The public fields give callers direct access to these views.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

public final class ListItemEntitlementBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageViewEntitlementIcon;

    @NonNull
    public final ConstraintLayout layoutEntitlement;

    @NonNull
    public final TextView textViewShortTitle;

    @NonNull
    public final FrameLayout viewHolderBindModifiesMyAlpha;

    /**
     * Receives the root twice, as rootView and as viewHolderBindModifiesMyAlpha, so both fields
     * refer to the same FrameLayout.
     */
    private ListItemEntitlementBinding(@NonNull final FrameLayout rootView,
            @NonNull final ImageView imageViewEntitlementIcon,
            @NonNull final ConstraintLayout layoutEntitlement,
            @NonNull final TextView textViewShortTitle,
            @NonNull final FrameLayout viewHolderBindModifiesMyAlpha) {
        this.rootView = rootView;
        this.imageViewEntitlementIcon = imageViewEntitlementIcon;
        this.layoutEntitlement = layoutEntitlement;
        this.textViewShortTitle = textViewShortTitle;
        this.viewHolderBindModifiesMyAlpha = viewHolderBindModifiesMyAlpha;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListItemEntitlementBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemEntitlementBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates detached so the row root is returned; it is added to parent only when
        // attachToParent is true, which then needs a non-null parent.
        final View root = inflater.inflate(R.layout.list_item_entitlement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemEntitlementBinding bind(@NonNull final View rootView) {
        // Set before each lookup, so a break leaves it on the ID of the missing view, which is
        // used for the exception message.
        int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            // Order is icon, layout, title. A missing icon is reported even if the title is also
            // absent, because the block exits at the first null.
            id = R.id.imageViewEntitlementIcon;
            final ImageView imageViewEntitlementIcon = rootView.findViewById(id);
            if (imageViewEntitlementIcon == null) {
                break missingId;
            }

            id = R.id.layoutEntitlement;
            final ConstraintLayout layoutEntitlement = rootView.findViewById(id);
            if (layoutEntitlement == null) {
                break missingId;
            }

            id = R.id.textViewShortTitle;
            final TextView textViewShortTitle = rootView.findViewById(id);
            if (textViewShortTitle == null) {
                break missingId;
            }

            // Taken from the root by cast rather than by lookup. Because it comes after the three
            // lookups, a missing child is reported as a NullPointerException before a wrong root
            // type could raise ClassCastException.
            final FrameLayout viewHolderBindModifiesMyAlpha = (FrameLayout) rootView;

            return new ListItemEntitlementBinding((FrameLayout) rootView, imageViewEntitlementIcon,
                    layoutEntitlement, textViewShortTitle, viewHolderBindModifiesMyAlpha);
        }
        // The resource name makes the message readable, for example "Missing required view with
        // ID: <package>:id/layoutEntitlement".
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
