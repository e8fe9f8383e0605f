/*
 * Helpers that map an entitlement's status text to an EntitlementType and check whether it was
 * redeemed today.
 */
package io.te2.qsmart.model

import io.te2.qsmart.utils.DateUtils

/**
 * All three checks must hold: the status maps to REDEEMED, usages is non-empty, and lastUsed falls
 * today.
 */
fun Entitlements.wasRedeemedToday(): Boolean {
    return getEntitlementStatus(this.status) == EntitlementType.REDEEMED && !usages.isNullOrEmpty() && DateUtils.isToday(lastUsed)
}

/**
 * Matching is exact against each constant's toString(). Any unmatched text, such as a typo, falls
 * back to ACTIVE.
 */
fun getEntitlementStatus(status: String): EntitlementType {
    return when {
        status == EntitlementType.REDEEMED.toString() -> EntitlementType.REDEEMED
        status == EntitlementType.EXPIRED.toString() -> EntitlementType.EXPIRED
        status == EntitlementType.INACTIVE.toString() -> EntitlementType.INACTIVE
        status == EntitlementType.UNKNOWN.toString() -> EntitlementType.UNKNOWN
        status == EntitlementType.DISMISSED.toString() -> EntitlementType.DISMISSED
        status == EntitlementType.HIDDEN.toString() -> EntitlementType.HIDDEN
        else -> EntitlementType.ACTIVE
    }
}
