package io.te2.qsmart.model

/**
 * What the virtual-queue management dialog shows. The states with data are in their own files.
 */
abstract class VQManagementViewState

object EmptyState : VQManagementViewState()

object ErrorState : VQManagementViewState()

object NoAvailableEntitlementState : VQManagementViewState()

object NotificationErrorState : VQManagementViewState()

object NotificationNoAddedTicketsErrorState : VQManagementViewState()
