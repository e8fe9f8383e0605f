package com.renvodex.android.te2.user.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.dagger.Dagger;

import javax.inject.Inject;

/**
 * Base of the module's plain fragments: injects the controller and the analytics manager when
 * attached.
 */
public abstract class BaseSupportFragment extends Fragment {
    @Inject
    UserModuleController userModuleController;
    @Inject
    AnalyticsManager analyticsManager;

    @Override
    public void onAttach(Context context) {
        Dagger.getComponent().inject(this);
        super.onAttach(context);
    }

    protected UserModuleController getUserModuleController() {
        return userModuleController;
    }

    protected AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }
}
