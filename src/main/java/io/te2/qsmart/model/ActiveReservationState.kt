/*
 * Holds a queueing POI, its POI and the active reservation rows as one management view state.
 */
package io.te2.qsmart.model

import com.solleto.queueing.dto.QueueingPoi
import com.renvodex.te2.core.model.Poi

data class ActiveReservationState(
    val queueingPoi: QueueingPoi?,
    val poi: Poi?,
    val activeReservations: List<ActiveReservationUI>
) : VQManagementViewState()
