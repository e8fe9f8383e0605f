/*
 * Holds one active reservation; the feed makes one row per reservation.
 */
package io.te2.refapp.home

import com.renvodex.android.te2.maps.UiModelActiveReservation

data class HomeActiveVirtualQueueConfig(val reservations: UiModelActiveReservation)
