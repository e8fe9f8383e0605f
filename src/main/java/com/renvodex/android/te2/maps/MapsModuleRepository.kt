package com.renvodex.android.te2.maps

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.android.te2.maps.sdk.MapSessionImpl
import com.renvodex.android.te2.maps.sdk.exception.CannotReachDestinationException
import com.renvodex.android.te2.maps.view.MapUrls
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Position
import io.te2.poi.PoiModuleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The user's place on the venue map and what depends on it: the device's location turned into a
 * map position through the venue's map session, whether the user is in the venue (on the map),
 * walking paths and times; and the categories and map image of the current venue.
 */
class MapsModuleRepository internal constructor(private val module: MapsModule) {

    private val userPositionMutableLiveData = MutableLiveData<Position>()
    val userPositionLiveData: LiveData<Position> = userPositionMutableLiveData

    private val inVenueLiveData = MutableLiveData<Boolean>()

    private var inVenue = false
    val isInVenue: Boolean
        get() = inVenue

    private var session: MapSessionImpl? = null
    private var sessionVenueId: String? = null
    private var locationUpdatesStarted = false
    internal var lastLocation: Location? = null
        private set

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Kept until the venue's map session is open, which then places it.
            lastLocation = location
            session?.let { updateUserPosition(it.getMapPosition(location.latitude, location.longitude)) }
        }

        override fun onProviderEnabled(provider: String) {
            PoiModuleRepository.setLocationServicesOn(true)
        }

        override fun onProviderDisabled(provider: String) {
            PoiModuleRepository.setLocationServicesOn(false)
        }
    }

    init {
        startLocationUpdates(module.application)
    }

    fun setInVenue(inVenue: Boolean) {
        this.inVenue = inVenue
        inVenueLiveData.postValue(inVenue)
        PoiModuleRepository.setInVenue(inVenue)
    }

    fun getInVenueLiveData(): LiveData<Boolean> = inVenueLiveData

    /**
     * A position on the map image (both coordinates within 0..1) means the user is in the venue.
     */
    fun updateUserPosition(position: Position) {
        userPositionMutableLiveData.postValue(position)
        setInVenue(position.x in 0.0..1.0 && position.y in 0.0..1.0)
    }

    /**
     * Follows the device's GPS once location permission is granted; does nothing before that or
     * when already following.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates(context: Context) {
        if (locationUpdatesStarted || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationUpdatesStarted = true
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL_MILLIS,
            LOCATION_MIN_DISTANCE_METERS, locationListener, Looper.getMainLooper())
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let {
            locationListener.onLocationChanged(it)
        }
    }

    suspend fun getCategories(): List<Category>? =
        module.mapsDataProvider.fetchCategories().await()

    /**
     * The current map image of the venue: downloaded when the server's map decision names a map
     * other than the one held.
     */
    suspend fun getMapUrls(venueId: String): MapUrls? {
        val dataProvider = module.mapsDataProvider
        val decision = dataProvider.fetchMapDecisionTask(venueId).await()
        openSession(venueId)
        return dataProvider.fetchMapUrlsTask(venueId, decision).await()
    }

    /**
     * Walking minutes from the user's position to the destination; null without a position or a
     * walkable path.
     */
    suspend fun getWalkingTimeTask(destination: Position): Long? {
        val origin = userPositionLiveData.value ?: return null
        val mapSession = openSession(module.mapsDataProvider.currentVenueId!!)
        return withContext(Dispatchers.Default) {
            try {
                mapSession.getWalkingTime(origin, destination)
            } catch (e: CannotReachDestinationException) {
                null
            }
        }
    }

    suspend fun getWalkingPath(destination: Position): List<Position>? {
        val origin = userPositionLiveData.value ?: return null
        val mapSession = openSession(module.mapsDataProvider.currentVenueId!!)
        return withContext(Dispatchers.Default) {
            try {
                mapSession.getWalkingPath(origin, destination)
            } catch (e: CannotReachDestinationException) {
                null
            }
        }
    }

    /**
     * The map session of the venue, built from its map decision the first time it is needed.
     */
    private suspend fun openSession(venueId: String): MapSessionImpl {
        session?.takeIf { sessionVenueId == venueId }?.let { return it }
        val decision = module.mapsDataProvider.fetchMapDecisionTask(venueId).await()
        val config = module.config
        return config.mapDataManager.openSession(decision).also { mapSession ->
            config.mapSession = mapSession
            session = mapSession
            sessionVenueId = venueId
            lastLocation?.let { updateUserPosition(mapSession.getMapPosition(it.latitude, it.longitude)) }
        }
    }

    companion object {
        private const val LOCATION_INTERVAL_MILLIS = 5000L
        private const val LOCATION_MIN_DISTANCE_METERS = 2f

        /**
         * The repository of the maps module created last.
         */
        @JvmStatic
        fun getInstance(): MapsModuleRepository = MapsModule.getInstance().mapsModuleRepository
    }
}
