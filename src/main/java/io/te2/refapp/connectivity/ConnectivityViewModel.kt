/*
 * Publishes whether the connection is bad, from a default-network callback registered for the view
 * model's whole lifetime. The init block registers the callback and posts a first value, and
 * onCleared unregisters it. Values are posted rather than set because the callbacks arrive off the
 * main thread.
 */
package io.te2.refapp.connectivity

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the device lacks a usable connection: true while no default network offers internet.
 */
class ConnectivityViewModel(application: Application) : AndroidViewModel(application) {
    private val connectivityManager = application.getSystemService(ConnectivityManager::class.java)

    private val displayBadConnectionMutableLiveData = MutableLiveData<Boolean>()
    val displayBadConnectionLiveData: LiveData<Boolean> = displayBadConnectionMutableLiveData

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update()
        // Losing the default network posts true straight away, without asking for the active
        // network.
        override fun onLost(network: Network) = displayBadConnectionMutableLiveData.postValue(true)
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = update()
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        update()
    }

    private fun update() {
        // Availability and capability changes both land here; the state comes from
        // activeNetworkInfo, not from the capabilities passed in.
        @Suppress("DEPRECATION")
        val connected = connectivityManager.activeNetworkInfo?.isConnected == true
        // A null active network counts as not connected, so true is posted.
        displayBadConnectionMutableLiveData.postValue(!connected)
    }

    override fun onCleared() {
        super.onCleared()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
