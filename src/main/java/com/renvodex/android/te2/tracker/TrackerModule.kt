/*
 * Keeps the latest device location and the permission state as LiveData fed by LocationManager. It
 * also turns message actions into LoggerEventsEntity records handed to the log function. Tracking
 * begins only when start runs while fine location is granted; until then neither LiveData has a
 * value. Calls to start after tracking began do nothing.
 */
package com.renvodex.android.te2.tracker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.entity.LocationPermissionsEntity
import com.renvodex.te2.core.entity.LoggerEventsEntity
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageActionState
import java.util.Date

/**
 * The app's tracker: the device's location from the platform's location service, once the app
 * holds the location permission ([start]), the permission state, and the record of what the user
 * did with a message, written to the app's log through [log].
 */
class TrackerModule(context: Context, private val log: (LoggerEventsEntity) -> Unit) {

    /**
     * The application context is kept, so the module holds no activity.
     */
    private val context = context.applicationContext
    private val location = MutableLiveData<Location>()
    private val permissions = MutableLiveData<LocationPermissionsEntity>()
    private var started = false

    private val listener = object : LocationListener {
        override fun onLocationChanged(newLocation: Location) {
            // postValue hands the fix to the main thread; if several arrive before it runs,
            // observers see only the last.
            location.postValue(newLocation)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun getLocationLiveData(): LiveData<Location> = location

    fun getCurrentLocationPermissionsLiveData(): LiveData<LocationPermissionsEntity> = permissions

    /** Starts the location updates if the permission is held; without it, nothing is tracked. */
    @SuppressLint("MissingPermission")
    fun start() {
        // A missing permission returns without setting started, so a later call made after the
        // grant still starts tracking.
        if (started || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) return
        started = true
        // The permission LiveData gets its first value only here, once the grant is confirmed.
        permissions.postValue(LocationPermissionsEntity())
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Each enabled provider first posts its last known fix, if it has one. It then asks for
        // updates at least 60,000 ms and 10 m apart, delivered on the main looper.
        for (provider in manager.getProviders(true)) {
            manager.getLastKnownLocation(provider)?.let { location.postValue(it) }
            manager.requestLocationUpdates(provider, 60_000L, 10f, listener, Looper.getMainLooper())
        }
    }

    fun postMessageAction(message: Message, state: MessageActionState) {
        // The record type is "Message " followed by the state's enum constant name.
        record("Message ${state.name}", message)
    }

    fun postCouponAction(message: Message) {
        record("Coupon Redeemed", message)
    }

    private fun record(type: String, message: Message) {
        val entity = LoggerEventsEntity()
        entity.setType(type)
        // Each record carries the message and venue ids in one text line, exported under
        // MESSAGE_ACTION and listed under ALL.
        entity.setData("message_id = ${message.id}, venue_id = ${message.venueId}")
        entity.setDateOfLog(Date())
        entity.setExportFilter("MESSAGE_ACTION")
        entity.setFilter("ALL")
        log(entity)
    }
}
