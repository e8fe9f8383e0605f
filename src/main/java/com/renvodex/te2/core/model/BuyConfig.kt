/*
 * Provides one shared VQManagementDialogConfig instance built with a null argument.
 */
package com.renvodex.te2.core.model

object BuyConfig : VQManagementDialogConfig(null)
