package io.te2.qsmart.model

/**
 * The confirmation asked before passes are deleted: its title, its text and the passes.
 */
data class CancelEntitlementModal(
    val title: String,
    val error: String,
    val entitlementsIds: List<String>
)
