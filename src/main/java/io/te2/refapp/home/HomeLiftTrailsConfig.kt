/*
 * Lift and trail state for display: open counts as text, totals as numbers, plus loading and empty
 * flags.
 */
package io.te2.refapp.home

data class HomeLiftTrailsConfig(
    val isLoading: Boolean = false,
    val isLiftsTrailsEmpty: Boolean = false,
    val openLifts: String = "",
    val openTrails: String = "",
    val totalLifts: Int = 0,
    val totalTrails: Int = 0
)
