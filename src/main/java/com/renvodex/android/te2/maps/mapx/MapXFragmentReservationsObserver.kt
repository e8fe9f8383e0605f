/*
 * Observes active queue reservations, feeds them to the fragment's adapter and then refreshes the
 * POI peek.
 */
package com.renvodex.android.te2.maps.mapx

import androidx.lifecycle.Observer
import com.solleto.queueing.dto.QueueingReservation
import com.renvodex.android.te2.maps.MapsModuleViewModel
import kotlin.Pair

class MapXFragmentReservationsObserver(
        private val model: MapsModuleViewModel,
        private val fragment: MapXFragment
) : Observer<List<Pair<String, QueueingReservation>>> {
    override fun onChanged(activeReservations: List<Pair<String, QueueingReservation>>?) {
        // A null list leaves the adapter unchanged, while an empty list clears it by passing null;
        // updatePoiPeek runs in both cases.
        activeReservations?.run {
            if (this.isNotEmpty()) {
                fragment.adapter.setActiveReservations(this)
            } else {
                fragment.adapter.setActiveReservations(null)
            }
        }
        model.updatePoiPeek()
    }
}
