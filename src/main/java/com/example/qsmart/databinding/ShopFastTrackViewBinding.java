/*
 * Binds shop_fast_track_view, whose ConstraintLayout root holds a single link text view. inflate
 * creates the view and calls bind, which finds that one view by ID. bind returns the binding if
 * the view is present and otherwise throws an exception naming the ID.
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

public final class ShopFastTrackViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textViewLink;

    private ShopFastTrackViewBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView textViewLink) {
        this.rootView = rootView;
        this.textViewLink = textViewLink;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ShopFastTrackViewBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShopFastTrackViewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates without attaching so the return value is the layout root; the optional addView
        // then requires a non-null parent.
        final View root = inflater.inflate(R.layout.shop_fast_track_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShopFastTrackViewBinding bind(@NonNull final View rootView) {
        // Declared final because exactly one assignment happens before either exit path reads it.
        final int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            id = R.id.textViewLink;
            final TextView textViewLink = rootView.findViewById(id);
            if (textViewLink == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // the link was found.
            return new ShopFastTrackViewBinding((ConstraintLayout) rootView, textViewLink);
        }
        // The message names the missing ID by resource name, for example "Missing required view
        // with ID: <package>:id/textViewLink".
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
