/*
 * Two forever observers are added in init and removed in onCleared. They relay the repository's
 * user position and the POI module's location-services switch to each registered
 * LocationUpdateListener. Walking time and menus each come back as a new LiveData, which a
 * coroutine in viewModelScope fills once, with null standing for failure. The page-viewed and
 * call-to-action LiveData are set only through the two update methods, for the screen's observers
 * to act on.
 */
package com.renvodex.android.te2.maps.fragment

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleRepository
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Tag
import io.te2.poi.LocationUpdateListener
import io.te2.poi.PoiModuleRepository
import io.te2.poi.util.WaitTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the POI details screen: walking time from the user's position, the POI's menus from
 * its menu URL, location updates for the screen, and the page views and calls to action the app
 * may follow.
 */
class PoiDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is the shared repository singleton, which supplies the user position, venue presence,
     * walking times and the start of location updates.
     */
    private val repository = MapsModuleRepository.getInstance()
    /**
     * Because this is a set, registering one listener twice notifies it once.
     */
    private val locationUpdateListeners = mutableSetOf<LocationUpdateListener>()

    private val poiDetailsPageViewedMutableLiveData = MutableLiveData<Poi>()
    val poiDetailsPageViewedLiveData: LiveData<Poi> = poiDetailsPageViewedMutableLiveData

    private val poiDetailsCallToActionClickedMutableLiveData = MutableLiveData<Pair<Poi, Tag>>()
    val poiDetailsCallToActionClickedLiveData: LiveData<Pair<Poi, Tag>> = poiDetailsCallToActionClickedMutableLiveData

    /**
     * Both observers iterate a copy made with toList, so a listener may unregister itself during a
     * callback without breaking the loop.
     */
    private val positionObserver = Observer<Position> { position ->
        locationUpdateListeners.toList().forEach { it.onLocationUpdate(position) }
    }

    private val locationServicesObserver = Observer<Boolean> { on ->
        locationUpdateListeners.toList().forEach { if (on) it.onLocationTurnedOn() else it.onLocationTurnedOff() }
    }

    init {
        // observeForever delivers an existing value at once, but no listener is registered yet
        // during init. A listener therefore first hears about position or location state on the
        // next change.
        repository.userPositionLiveData.observeForever(positionObserver)
        PoiModuleRepository.locationServicesOnLiveData.observeForever(locationServicesObserver)
    }

    val isLocationAccessible: Boolean
        get() = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && WaitTimeUtils.isLocationTurnedOn(getApplication())

    /**
     * Walking times make sense only in the venue with the location reachable.
     */
    val shouldShowWalkingTime: Boolean
        get() = repository.isInVenue && isLocationAccessible

    /**
     * Walking minutes to the position, or null when it can't be walked to (or the user's position
     * is unknown).
     */
    fun fetchWalkingTimeLiveData(position: Position): LiveData<Long> {
        val liveData = MutableLiveData<Long>()
        viewModelScope.launch {
            // A failed lookup is posted as null, the same as an unreachable position.
            liveData.value = try {
                repository.getWalkingTimeTask(position)
            } catch (e: Exception) {
                null
            }
        }
        return liveData
    }

    fun updatePoiDetailsPageViewedLiveData(poi: Poi) {
        poiDetailsPageViewedMutableLiveData.value = poi
    }

    fun updatePoiDetailsCallToActionClickedLiveData(poiAndTag: Pair<Poi, Tag>) {
        poiDetailsCallToActionClickedMutableLiveData.value = poiAndTag
    }

    /**
     * The menus behind the POI's menu URL; null when they can't be fetched.
     */
    fun getMenu(poi: Poi): LiveData<List<Menu>?> {
        val liveData = MutableLiveData<List<Menu>?>()
        // A POI without a menu URL gets null at once and no request is made.
        val url = poi.menuUrl ?: return liveData.apply { value = null }
        viewModelScope.launch {
            liveData.value = try {
                // fetchMenus makes a blocking network call, so it runs on the IO dispatcher. The
                // value is then set back on viewModelScope's main thread.
                withContext(Dispatchers.IO) { MapsModule.getInstance().mapsDataProvider.fetchMenus(url) }
            } catch (e: Exception) {
                null
            }
        }
        return liveData
    }

    fun registerLocationUpdateListener(listener: LocationUpdateListener) {
        // Every registration asks the repository to start location updates. Unregistering only
        // removes the listener.
        repository.startLocationUpdates(getApplication())
        locationUpdateListeners.add(listener)
    }

    fun unregisterLocationUpdateListener(listener: LocationUpdateListener) {
        locationUpdateListeners.remove(listener)
    }

    override fun onCleared() {
        super.onCleared()
        // Removing both forever observers here stops the LiveData from holding on to this view
        // model and calling into it after it is cleared.
        repository.userPositionLiveData.removeObserver(positionObserver)
        PoiModuleRepository.locationServicesOnLiveData.removeObserver(locationServicesObserver)
    }
}
