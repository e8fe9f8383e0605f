package com.renvodex.te2.core.model

/**
 * What the virtual-queue management dialog opens for: buy, replace, standard, up-sell, a
 * notification, or the home card. Subclasses carry their own fields.
 */
@Suppress("UNUSED_PARAMETER")
abstract class VQManagementDialogConfig(queueingPoiId: String? = null)
