/*
 * Immutable value object holding a user's email, screen title, UUID and social-account flag, built
 * only through its nested Builder, which refuses to build until the flag is set. Equality and
 * hashing compare every field and handle null strings, so payloads with equal values behave the
 * same in comparisons and as map keys.
 */
package com.renvodex.android.te2.user.analytics;

/**
 * AutoValue implementation for event payloads
 */

final class AutoValue_UsersPayload extends UsersPayload {

    private final String userEmail;
    private final String screenTitle;
    private final String userUuid;
    private final boolean isSocialAccount;

    /**
     * Private so that instances come only from Builder.build(); the three strings may be null, but
     * the flag always has a value.
     */
    private AutoValue_UsersPayload(
            String userEmail,
            String screenTitle,
            String userUuid,
            boolean isSocialAccount) {
        this.userEmail = userEmail;
        this.screenTitle = screenTitle;
        this.userUuid = userUuid;
        this.isSocialAccount = isSocialAccount;
    }

    @Override
    public String getUserEmail() {
        return userEmail;
    }

    @Override
    public String getScreenTitle() {
        return screenTitle;
    }

    @Override
    public String getUserUuid() {
        return userUuid;
    }

    @Override
    public boolean getIsSocialAccount() {
        return isSocialAccount;
    }

    @Override
    public String toString() {
        return "UsersPayload{"
                + "userEmail=" + userEmail
                + ", screenTitle=" + screenTitle
                + ", userUuid=" + userUuid
                + ", isSocialAccount=" + isSocialAccount
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any UsersPayload, not only this class, and reads the other object through its
        // getters; a pair of strings matches when both are null or when they are equal.
        if (o instanceof UsersPayload) {
            UsersPayload that = (UsersPayload) o;
            return (this.userEmail == null ? that.getUserEmail() == null : this.userEmail.equals(that.getUserEmail()))
                    && (this.screenTitle == null ? that.getScreenTitle() == null : this.screenTitle.equals(that.getScreenTitle()))
                    && (this.userUuid == null ? that.getUserUuid() == null : this.userUuid.equals(that.getUserUuid()))
                    && this.isSocialAccount == that.getIsSocialAccount();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies and then XORs once per field, in declaration order; a null string adds 0 and
        // the flag adds 1231 for true or 1237 for false, so two payloads whose strings are all
        // null differ only in that last XOR.
        int h = 1;
        h *= 1000003;
        h ^= (userEmail == null) ? 0 : this.userEmail.hashCode();
        h *= 1000003;
        h ^= (screenTitle == null) ? 0 : this.screenTitle.hashCode();
        h *= 1000003;
        h ^= (userUuid == null) ? 0 : this.userUuid.hashCode();
        h *= 1000003;
        h ^= isSocialAccount ? 1231 : 1237;
        return h;
    }

    static final class Builder extends UsersPayload.Builder {
        private String userEmail;
        private String screenTitle;
        private String userUuid;
        /**
         * Boxed so that null can mean the flag was never set; the string fields have no such check
         * and stay null if their setters are never called.
         */
        private Boolean isSocialAccount;
        Builder() {
        }
        @Override
        public UsersPayload.Builder setUserEmail(String userEmail) {
            this.userEmail = userEmail;
            return this;
        }
        @Override
        public UsersPayload.Builder setScreenTitle(String screenTitle) {
            this.screenTitle = screenTitle;
            return this;
        }
        @Override
        public UsersPayload.Builder setUserUuid(String userUuid) {
            this.userUuid = userUuid;
            return this;
        }
        @Override
        public UsersPayload.Builder setIsSocialAccount(boolean isSocialAccount) {
            this.isSocialAccount = isSocialAccount;
            return this;
        }
        @Override
        public UsersPayload build() {
            // Only isSocialAccount is required: calling build() without setIsSocialAccount throws
            // IllegalStateException naming isSocialAccount as missing, and this check also keeps
            // the unboxing in the constructor call below from failing.
            String missing = "";
            if (this.isSocialAccount == null) {
                missing += " isSocialAccount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_UsersPayload(
                    this.userEmail,
                    this.screenTitle,
                    this.userUuid,
                    this.isSocialAccount);
        }
    }

}
