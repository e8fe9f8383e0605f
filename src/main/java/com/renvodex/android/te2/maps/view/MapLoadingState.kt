/*
 * Records whether the map and its POIs have each finished loading.
 */
package com.renvodex.android.te2.maps.view

data class MapLoadingState(val isMapReady: Boolean, val arePoisReady: Boolean)
