package com.renvodex.te2.core.model

/**
 * The virtual-queue dialog opened to offer add-ons for a POI's queue.
 */
data class UpSellConfig(val poi: Poi?, val queueingPoiId: String?) : VQManagementDialogConfig()
