/*
 * Injects the controller, both providers and the analytics manager through package-private @Inject
 * setters when onCreate runs. Subclasses can then use these fields in their own onCreate after
 * calling super.
 */
package com.renvodex.android.te2.user.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.dagger.Dagger;
import com.renvodex.android.te2.user.provider.UserFragmentProvider;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import javax.inject.Inject;

/**
 * Base of the module's activities: injects the controller, the providers and the analytics
 * manager before the subclass builds its screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected UserModuleController userModuleController;
    protected UserLayoutProvider userLayoutProvider;
    protected UserFragmentProvider userFragmentProvider;
    protected AnalyticsManager analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injecting before super.onCreate means the fields are set while the platform restores
        // state, and before any subclass code that follows super.
        Dagger.getComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Inject
    void setUserModuleController(UserModuleController userModuleController) {
        this.userModuleController = userModuleController;
    }

    @Inject
    void setUserLayoutProvider(UserLayoutProvider userLayoutProvider) {
        this.userLayoutProvider = userLayoutProvider;
    }

    @Inject
    void setUserFragmentProvider(UserFragmentProvider userFragmentProvider) {
        this.userFragmentProvider = userFragmentProvider;
    }

    @Inject
    void setAnalyticsManager(AnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }
}
