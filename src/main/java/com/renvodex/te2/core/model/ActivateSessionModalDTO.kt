/*
 * Pairs an entitlement name with its ids and a mutable count, zero by default.
 */
package com.renvodex.te2.core.model

data class ActivateSessionModalDTO(
        val entitlementName: String,
        val entitlementsIds: List<String>,
        var count: Int = 0
)
