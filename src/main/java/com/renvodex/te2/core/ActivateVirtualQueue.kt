package com.renvodex.te2.core

import com.renvodex.te2.core.model.ActivateSessionModalDTO

/**
 * Activates virtual-queue sessions for the chosen entitlements.
 */
interface ActivateVirtualQueue {
    suspend fun activateVirtualQueue(entitlements: List<ActivateSessionModalDTO>): ActivateVirtualQueueStatus
}
