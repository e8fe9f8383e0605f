/*
 * Binds the fragment_vq_checkout_list layout. It exposes a button, two plain text views, a
 * RecyclerView, a progress bar, a total text view and one more text view, plus the root again
 * under the name constraintLayout. inflate creates the tree and delegates to bind. bind finds six
 * views by ID in a fixed order and fails fast on the first absent one. No view is looked up twice,
 * and the binding only stores references, so callers fill the list and texts themselves.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.qsmart.R;

public final class FragmentVqCheckoutListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button2;

    @NonNull
    public final TextView buttonBackgroundView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TextView grayView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar mainProgressBar;

    @NonNull
    public final TextView purchaseTotalTextView;

    @NonNull
    public final TextView textView2;

    /**
     * Receives the root twice, as rootView and as constraintLayout, so both fields refer to the
     * same object.
     */
    private FragmentVqCheckoutListBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final Button button2,
            @NonNull final TextView buttonBackgroundView,
            @NonNull final ConstraintLayout constraintLayout,
            @NonNull final TextView grayView,
            @NonNull final RecyclerView list,
            @NonNull final ProgressBar mainProgressBar,
            @NonNull final TextView purchaseTotalTextView,
            @NonNull final TextView textView2) {
        this.rootView = rootView;
        this.button2 = button2;
        this.buttonBackgroundView = buttonBackgroundView;
        this.constraintLayout = constraintLayout;
        this.grayView = grayView;
        this.list = list;
        this.mainProgressBar = mainProgressBar;
        this.purchaseTotalTextView = purchaseTotalTextView;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentVqCheckoutListBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVqCheckoutListBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Detached inflation returns the layout root; it is added to parent only when asked, which
        // requires parent to be non-null.
        final View root = inflater.inflate(R.layout.fragment_vq_checkout_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVqCheckoutListBinding bind(@NonNull final View rootView) {
        // Updated before every lookup so that the exception after the block names the view that
        // was not found.
        int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            // Lookups follow the field order. If both grayView and list are absent, the exception
            // names grayView, since the block is left there and list is never searched.
            id = R.id.button2;
            final Button button2 = rootView.findViewById(id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.buttonBackgroundView;
            final TextView buttonBackgroundView = rootView.findViewById(id);
            if (buttonBackgroundView == null) {
                break missingId;
            }

            // constraintLayout is not looked up by ID; it is the root cast directly, so no null
            // check applies. A root that is not a ConstraintLayout throws ClassCastException here,
            // before grayView is checked.
            final ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            id = R.id.grayView;
            final TextView grayView = rootView.findViewById(id);
            if (grayView == null) {
                break missingId;
            }

            id = R.id.list;
            final RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.mainProgressBar;
            final ProgressBar mainProgressBar = rootView.findViewById(id);
            if (mainProgressBar == null) {
                break missingId;
            }

            id = R.id.purchaseTotalTextView;
            final TextView purchaseTotalTextView = rootView.findViewById(id);
            if (purchaseTotalTextView == null) {
                break missingId;
            }

            id = R.id.textView2;
            final TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            // The root is passed as both rootView and constraintLayout, matching the duplicate
            // constructor parameters.
            return new FragmentVqCheckoutListBinding((ConstraintLayout) rootView, button2, buttonBackgroundView,
                    constraintLayout, grayView, list, mainProgressBar, purchaseTotalTextView, textView2);
        }
        // Builds the message from the resource name of whichever ID was current at the break, for
        // example "Missing required view with ID: <package>:id/mainProgressBar".
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
