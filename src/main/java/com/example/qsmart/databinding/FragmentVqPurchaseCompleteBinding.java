/*
 * Binds the fragment_vq_purchase_complete layout. It exposes two images, four text views and five
 * plain views by ID, and it exposes the root a second time as frameLayout. Both inflate overloads
 * delegate to bind. bind casts the root first, then resolves the eleven views one after another,
 * returning a binding only if none is missing. Otherwise it throws an exception naming the first
 * ID that could not be found.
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

public final class FragmentVqPurchaseCompleteBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout frameLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final View view;

    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    @NonNull
    public final View view5;

    /**
     * frameLayout and rootView are always the same object, because bind passes the one cast root
     * for both.
     */
    private FragmentVqPurchaseCompleteBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout frameLayout,
            @NonNull final ImageView imageView,
            @NonNull final ImageView imageView2,
            @NonNull final TextView textView,
            @NonNull final TextView textView4,
            @NonNull final TextView textView5,
            @NonNull final TextView textView6,
            @NonNull final View view,
            @NonNull final View view2,
            @NonNull final View view3,
            @NonNull final View view4,
            @NonNull final View view5) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.view = view;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentVqPurchaseCompleteBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVqPurchaseCompleteBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false keeps the return value as this layout's root; manual addView attaches
        // it only when attachToParent is true, and parent must then be non-null.
        final View root = inflater.inflate(R.layout.fragment_vq_purchase_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVqPurchaseCompleteBinding bind(@NonNull final View rootView) {
        // Tracks the ID of the lookup in progress; because every lookup reassigns it, the error
        // path reports the failing one.
        int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            // The root itself serves as frameLayout, so the cast happens before any lookup. A root
            // that is not a ConstraintLayout throws ClassCastException before a missing view could
            // be reported.
            final ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            id = R.id.imageView;
            final ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imageView2;
            final ImageView imageView2 = rootView.findViewById(id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.textView;
            final TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView4;
            final TextView textView4 = rootView.findViewById(id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            final TextView textView5 = rootView.findViewById(id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            final TextView textView6 = rootView.findViewById(id);
            if (textView6 == null) {
                break missingId;
            }

            // The view through view5 fields are typed as plain View, so any widget type with these
            // IDs is accepted. Only presence is checked, never the concrete class.
            id = R.id.view;
            final View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            id = R.id.view2;
            final View view2 = rootView.findViewById(id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            final View view3 = rootView.findViewById(id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            final View view4 = rootView.findViewById(id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view5;
            final View view5 = rootView.findViewById(id);
            if (view5 == null) {
                break missingId;
            }

            // The same cast root is passed twice, as rootView and as frameLayout. All eleven
            // looked-up views are guaranteed non-null at this point.
            return new FragmentVqPurchaseCompleteBinding((ConstraintLayout) rootView, frameLayout, imageView,
                    imageView2, textView, textView4, textView5, textView6, view, view2, view3, view4, view5);
        }
        // For example, if textView5 is absent, the loop over IDs stops there, and the message
        // names textView5 even when later views such as view3 are also missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
