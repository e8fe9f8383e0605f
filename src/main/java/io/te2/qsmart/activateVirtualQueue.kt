package io.te2.qsmart

import com.solleto.queueing.QueueingERService
import com.renvodex.te2.core.ActivateVirtualQueueStatus
import com.renvodex.te2.core.FailedActivation
import com.renvodex.te2.core.PartialActivation
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.supervisorScope

/**
 * supervisorScope keeps one failed redemption from cancelling the others, and joinAll waits
 * without rethrowing; an empty list yields SuccessfulActivation.
 */
suspend fun QSmartModule.activateVirtualQueue(entitlementsList: List<ActivateSessionModalDTO>, venueId: String, userAuthToken: String): ActivateVirtualQueueStatus = supervisorScope {
    val deferred = mutableListOf<Deferred<*>>()

    entitlementsList.forEach {
        deferred.add(async {
            val service = QueueingERService(getQueueingConfig(venueId))
            service.redeemEntitlement(userAuthToken, it.entitlementsIds)
        })
    }

    deferred.joinAll()
    // A failed redemption leaves its Deferred cancelled
    val hadErrors = deferred.filter { it.isCancelled }

    when {
        hadErrors.isNotEmpty() && entitlementsList.size == 1 -> FailedActivation
        // With two or more entitlements, any failure, even all of them, reports PartialActivation.
        hadErrors.isNotEmpty() -> PartialActivation
        else -> SuccessfulActivation
    }
}
