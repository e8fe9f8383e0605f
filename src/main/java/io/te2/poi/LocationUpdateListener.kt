package io.te2.poi

import com.renvodex.te2.core.model.Position

interface LocationUpdateListener {
    fun onLocationUpdate(position: Position?)

    fun onLocationTurnedOff()

    fun onLocationTurnedOn()

    fun onOrientationUpdate(orientationInDegrees: Float)
}
