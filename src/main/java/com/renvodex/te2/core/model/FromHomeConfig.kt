package com.renvodex.te2.core.model

/**
 * The virtual-queue dialog opened from the home card for a queueing POI and, when one is active, a reservation.
 */
data class FromHomeConfig(val queueingPoiId: String, val reservationId: String?) : VQManagementDialogConfig()
