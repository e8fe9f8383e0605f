package com.renvodex.android.te2.user.dagger;

import com.renvodex.android.te2.user.UserModule;

/**
 * Holder of the {@link UserComponent} instance used by this library, created on first access.
 */

public class Dagger {
    private static UserModule userModule;

    /**
     * Must run before getComponent(). Once the component exists, a later call has no effect on it
     * because the cached component is kept.
     */
    public static void setup(UserModule module) {
        userModule = module;
    }

    private static UserComponent component;

    /**
     * Throws IllegalStateException if setup was never called. The component is built on first use
     * and then returned on every call.
     */
    public static UserComponent getComponent() {
        if (userModule == null) {
            throw new IllegalStateException("No call made to Dagger#setup(UserModule).");
        } else if (component == null) {
            component = DaggerUserComponent.builder().userModule(userModule).build();
        }
        return component;
    }

    private Dagger() {
    }
}
