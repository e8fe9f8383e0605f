package io.te2.refapp.user

import androidx.fragment.app.Fragment
import biz.te2.carfinder.ui.fragment.CarFinderFragment

/**
 * The app's car finder: the car finder module's screen (its host activity hears the actions as a
 * CarFinderListener).
 */
object AppCarFinderManager {
    fun getCarFinderFragment(): Fragment? = CarFinderFragment.newInstance()
}
