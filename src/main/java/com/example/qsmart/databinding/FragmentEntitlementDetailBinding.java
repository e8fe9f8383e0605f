/*
 * Wraps the inflated fragment_entitlement_detail layout, whose root must be a FrameLayout, and
 * exposes its ViewPager2 as a public field. Both inflate overloads end in bind, which looks the
 * pager up once. It then either builds the binding or throws an exception naming the missing ID,
 * so a constructed binding never holds a null view.
 */
package com.example.qsmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.example.qsmart.R;

public final class FragmentEntitlementDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ViewPager2 entitlementViewPager;

    /**
     * Private so that instances come only from bind, after the pager lookup has succeeded.
     */
    private FragmentEntitlementDetailBinding(@NonNull final FrameLayout rootView,
            @NonNull final ViewPager2 entitlementViewPager) {
        this.rootView = rootView;
        this.entitlementViewPager = entitlementViewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentEntitlementDetailBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the inflater has no container to build the root's layout params from, so
        // the caller supplies them when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEntitlementDetailBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false even when attaching, so inflate returns this layout's root
        // rather than the parent, while a non-null parent still shapes the root's layout params.
        // attachToParent true needs a non-null parent.
        final View root = inflater.inflate(R.layout.fragment_entitlement_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEntitlementDetailBinding bind(@NonNull final View rootView) {
        final int id;
        // Breaks out with the ID of the first missing view.
        missingId: {
            id = R.id.entitlementViewPager;
            final ViewPager2 entitlementViewPager = rootView.findViewById(id);
            if (entitlementViewPager == null) {
                break missingId;
            }
            // The cast requires the layout root to be a FrameLayout; any other root type fails
            // here with ClassCastException.
            return new FragmentEntitlementDetailBinding((FrameLayout) rootView, entitlementViewPager);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
