/*
 * Tag predicate that matches only tags whose label exactly equals the given active-reservation
 * label.
 */
package com.renvodex.android.te2.maps.mapx

import com.renvodex.te2.core.model.Tag

class ReservationLabelPredicate(private val activeReservationLabel: String) : (Tag) -> Boolean {

    override fun invoke(it: Tag): Boolean {
        return it.label == activeReservationLabel
    }
}
