package com.renvodex.te2.core.permissions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event

/**
 * Requests for the location permission made where no activity is at hand (view models); the
 * activity on screen observes [locationPermissionRequests] and asks the user. Each event holds the
 * name of the part that asked.
 */
object PermissionsRepository {
    private val requests = MutableLiveData<Event<String>>()
    val locationPermissionRequests: LiveData<Event<String>> = requests

    fun requestLocationPermissions(requestedBy: String) {
        requests.postValue(Event(requestedBy))
    }
}
