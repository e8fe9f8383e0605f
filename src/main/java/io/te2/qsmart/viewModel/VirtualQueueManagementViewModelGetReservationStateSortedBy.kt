/*
 * Orders reservations by ascending enterTime; non-ActiveReservationUI arguments throw on the cast.
 */
package io.te2.qsmart.viewModel

import io.te2.qsmart.model.ActiveReservationUI

class VirtualQueueManagementViewModelGetReservationStateSortedBy<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as ActiveReservationUI).enterTime,
        (b as ActiveReservationUI).enterTime
    )
}
