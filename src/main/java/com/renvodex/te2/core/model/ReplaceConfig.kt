/*
 * Pairs an optional Poi with an optional queueing POI id as one VQManagementDialogConfig variant.
 */
package com.renvodex.te2.core.model

data class ReplaceConfig(val poi: Poi?, val queueingPoiId: String?) : VQManagementDialogConfig()
