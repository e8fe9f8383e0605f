package io.te2.defaults.modules

import android.location.Location
import com.renvodex.android.te2.events.dataprovider.EventsModuleInteractor
import io.te2.defaults.BaseApplication

/**
 * The app's side of the events module: the user's location is the last one the tracker module
 * reported, or null before it has one.
 */
class EventModuleInteractorImpl : EventsModuleInteractor {
    override fun getCurrentLocation(): Location? =
            BaseApplication.instance.trackerModule?.getLocationLiveData()?.value
}
