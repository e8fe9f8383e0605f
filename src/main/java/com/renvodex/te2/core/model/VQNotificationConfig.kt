package com.renvodex.te2.core.model

/**
 * The virtual-queue dialog opened from a notification about a POI's reservation.
 */
data class VQNotificationConfig(val poiId: String, val reservationId: String? = null) : VQManagementDialogConfig()
