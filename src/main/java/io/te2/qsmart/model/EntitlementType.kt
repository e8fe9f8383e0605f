package io.te2.qsmart.model

/**
 * The state of a pass as the plugin shows it; its name is the status string of [Entitlements].
 */
enum class EntitlementType {
    ACTIVE, REDEEMED, EXPIRED, INACTIVE, UNKNOWN, DISMISSED, HIDDEN
}
