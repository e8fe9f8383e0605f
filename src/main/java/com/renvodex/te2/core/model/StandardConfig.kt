/*
 * Holds the same optional Poi and queueing POI id as ReplaceConfig, but as a separate
 * VQManagementDialogConfig subtype.
 */
package com.renvodex.te2.core.model

data class StandardConfig(val poi: Poi?, val queueingPoiId: String?) : VQManagementDialogConfig()
