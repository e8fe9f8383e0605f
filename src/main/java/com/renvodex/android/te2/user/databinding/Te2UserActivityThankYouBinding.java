/*
 * Gives typed access to the three views of the thank-you layout: a button and two text views under
 * a FrameLayout root. inflate creates the tree and passes it to bind. bind looks up each view by
 * id and throws if one is absent, so a returned instance always has every field set.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.view.CustomButton;
import com.renvodex.te2.core.view.CustomTextView;

/**
 * A view binding class for the layout file te2_user_activity_thank_you.xml.
 */
@SuppressWarnings("ALL")
public final class Te2UserActivityThankYouBinding implements ViewBinding {

    /**
     * Root of the layout, returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomButton thankYouButton;

    @NonNull
    public final CustomTextView thankYouMessageTextView;

    @NonNull
    public final CustomTextView thankYouTitleTextView;

    /**
     * Private, so instances come only from bind, after every view was found.
     */
    private Te2UserActivityThankYouBinding(
            @NonNull FrameLayout rootView, @NonNull CustomButton thankYouButton, @NonNull CustomTextView thankYouMessageTextView, @NonNull CustomTextView thankYouTitleTextView
    ) {
        this.rootView = rootView;
        this.thankYouButton = thankYouButton;
        this.thankYouMessageTextView = thankYouMessageTextView;
        this.thankYouTitleTextView = thankYouTitleTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Te2UserActivityThankYouBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Te2UserActivityThankYouBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
    ) {
        // Inflates without attaching, so the parent's layout parameters still apply to the root;
        // the view is then added by hand when asked. parent must be non-null if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.te2_user_activity_thank_you, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Te2UserActivityThankYouBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its id can be reported.
        int id;
        // Groups the lookups, which are checked in turn; the first missing view decides the
        // reported id.
        missingId:
        {
            id = R.id.thankYouButton;
            CustomButton thankYouButton = rootView.findViewById(id);
            if (thankYouButton == null) {
                break missingId;
            }

            id = R.id.thankYouMessageTextView;
            CustomTextView thankYouMessageTextView = rootView.findViewById(id);
            if (thankYouMessageTextView == null) {
                break missingId;
            }

            id = R.id.thankYouTitleTextView;
            CustomTextView thankYouTitleTextView = rootView.findViewById(id);
            if (thankYouTitleTextView == null) {
                break missingId;
            }

            // Reached only when all three views were found. The cast fails unless rootView is a
            // FrameLayout.
            return new Te2UserActivityThankYouBinding(
                    (FrameLayout) rootView, thankYouButton, thankYouMessageTextView, thankYouTitleTextView
            );
        }
        // id still holds the id of the missing view, and getResourceName turns it into a readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
