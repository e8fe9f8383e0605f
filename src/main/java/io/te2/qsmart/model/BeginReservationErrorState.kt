/*
 * View state that holds an optional error code for starting a reservation.
 */
package io.te2.qsmart.model

data class BeginReservationErrorState(val errorCode: Int? = null): VQManagementViewState()
