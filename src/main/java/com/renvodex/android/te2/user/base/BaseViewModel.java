package com.renvodex.android.te2.user.base;

import android.content.Context;

import com.renvodex.android.te2.user.dagger.Dagger;

import javax.inject.Inject;

/**
 * Base of the module's plain view models: injected with the application context on creation.
 */
public abstract class BaseViewModel {
    private Context context;

    protected BaseViewModel() {
        Dagger.getComponent().inject(this);
    }

    @Inject
    void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
