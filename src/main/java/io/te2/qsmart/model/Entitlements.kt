package io.te2.qsmart.model

import java.util.Date

/**
 * One fast-track pass of the signed-in account, as FastTrackRepository loads it. [entitlementId]
 * is the id of the pass at the queueing service; [validAt] lists where it is valid ("venue:<id>").
 */
data class Entitlements(
    val id: String,
    val entitlementId: String,
    val status: String,
    val validAt: List<String>?,
    val startDateTime: Date?,
    val endDateTime: Date?,
    val typeInfo: EntitlementTypeInfo,
    val usages: List<Date>?,
    val lastUsed: Date?
)

/**
 * The kind of a pass: its name, its card colour (#RRGGBB) and its description.
 */
data class EntitlementTypeInfo(
    val name: String?,
    val color: String?,
    val description: String?
)

/**
 * The passes of the account.
 */
data class EntitlementsResponse(
    val entitlements: List<Entitlements>
)
