package com.renvodex.android.te2.user

/**
 * Feature switches of the user module, set by the app when it builds the module.
 */
data class UserModuleConfig(
        val showTermsOfService: Boolean = true,
        /** True: a forgotten password is reset with an e-mailed code; false: the server e-mails a temporary password. */
        val enableFullPasswordRecovery: Boolean = false,
        val enableLabeledPasswordReset: Boolean = false,
        val showUserEmailOptin: Boolean = false,
        val showFacebookSignin: Boolean = false,
        val showFederatedSignin: Boolean = false,
        val showPasswordVerificationField: Boolean = false,
        val showPreferences: Boolean = false,
        val showPhonePreference: Boolean = false,
        val showBirthday: Boolean = false,
        val idleUserTimeoutAfter: Int = 60_000,
        val athleteRelationships: Boolean = false,
        val visitorRelationships: Boolean = true
)
