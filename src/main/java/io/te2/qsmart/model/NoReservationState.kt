/*
 * Immutable view-state record, a VQManagementViewState subtype, whose confirmation code alone can
 * be reassigned after construction.
 */
package io.te2.qsmart.model

import com.solleto.queueing.dto.QueueingPoi
import com.renvodex.te2.core.model.Poi

data class NoReservationState(
    val queueingPoi: QueueingPoi?,
    val poi: Poi?,
    var confirmationCode: String,
    val maxCount: Int,
    val estimatedReadyTime: String
) : VQManagementViewState()
