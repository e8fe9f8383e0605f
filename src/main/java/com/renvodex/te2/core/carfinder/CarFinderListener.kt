package com.renvodex.te2.core.carfinder

/**
 * Told of what the user does on the car-finder screen.
 */
interface CarFinderListener {
    fun onSaveLocationClicked()
    fun onChangeLocationClicked()
    fun onDirectionsClicked()
    fun onLocationViewed()
}
