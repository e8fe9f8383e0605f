package com.renvodex.android.te2.user.analytics;

import com.renvodex.te2.core.AnalyticsEvent;

/**
 * What a user-module analytics event carries. Built with {@link #builder()}; the implementation is
 * {@link AutoValue_UsersPayload}.
 */
public abstract class UsersPayload implements AnalyticsEvent.AnalyticsPayload {

    public abstract String getUserEmail();

    public abstract String getScreenTitle();

    public abstract String getUserUuid();

    public abstract boolean getIsSocialAccount();

    /**
     * An account counts as not social unless the caller says so.
     */
    public static Builder builder() {
        return new AutoValue_UsersPayload.Builder().setIsSocialAccount(false);
    }

    public abstract static class Builder {
        public abstract Builder setUserEmail(String userEmail);

        public abstract Builder setScreenTitle(String screenTitle);

        public abstract Builder setUserUuid(String userUuid);

        public abstract Builder setIsSocialAccount(boolean isSocialAccount);

        public abstract UsersPayload build();
    }
}
