/*
 * Publishes the virtual-queue QueueingPoiInfo fetched from the maps data provider to observers.
 * Its scheduling matches the Poi list version: onActive posts one delayed refresh on the main
 * looper, onInactive cancels it, and setRefreshDelay reschedules. Each refresh runs the fetch in a
 * coroutine and posts non-null results. An isRefreshing flag rejects overlapping fetches.
 */
package com.renvodex.android.te2.maps.poi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.dto.QueueingPoiInfo
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PoiVirtualQueueStatusLiveData(
    private val mapsDataProvider: MapsDataProvider,
    refreshDelay: Int,
    isWaitTimesEnabled: Boolean
) : MutableLiveData<QueueingPoiInfo?>() {

    companion object {
        private const val TAG = "PoiStatusLiveData"
    }

    private var isRefreshing: Boolean = false

    private var refreshWaitTimesRunnable: RefreshRunnable? = null
    /**
     * Five minutes in milliseconds. It stays in place unless the constructor passes a delay above
     * zero.
     */
    private var refreshDelay = 5 * 60 * 1000
    private var lastUpdateTime: Date = Date()
    private var isWaitTimesEnabled: Boolean = true

    private val mHandler = Handler(Looper.getMainLooper())

    init {
        if (refreshDelay > 0) {
            this.refreshDelay = refreshDelay
        }
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    /**
     * Reschedules immediately whether or not anything is observing, and uses the value without a
     * range check.
     */
    fun setRefreshDelay(delay: Int) {
        refreshDelay = delay
        startRefreshingWaitTimes()
    }

    fun setIsWaitTimesEnabled(isWaitTimesEnabled: Boolean) {
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    /**
     * Cancels the previous runnable before posting a new one, so stale runnables cannot trigger
     * fetches.
     */
    private fun startRefreshingWaitTimes() {
        stopRefreshingWaitTimes()
        val runnable = RefreshRunnable(this)
        refreshWaitTimesRunnable = runnable
        mHandler.postDelayed(runnable, refreshDelay.toLong())
    }

    private fun stopRefreshingWaitTimes() {
        if (refreshWaitTimesRunnable != null) {
            // Nulling the runnable's back reference turns any pending execution into a no-op.
            refreshWaitTimesRunnable!!.cancel()
            mHandler.removeCallbacksAndMessages(refreshWaitTimesRunnable)
            refreshWaitTimesRunnable = null
        }
    }

    override fun onActive() {
        super.onActive()
        startRefreshingWaitTimes()
    }
    override fun onInactive() {
        super.onInactive()
        stopRefreshingWaitTimes()
    }

    fun refreshWaitTimes() {
        // The refresh runs only if wait times are enabled and no earlier fetch is still in flight.
        if (isWaitTimesEnabled && !isRefreshing) {
            isRefreshing = true
            GlobalScope.launch {
                try {

                    val poi = mapsDataProvider.fetchPoiVirtualQueueStatus()
                    // A null response is ignored, so observers keep the last queue info they
                    // received.
                    if (poi != null) {
                        lastUpdateTime = Date()
                        postValue(poi)
                    }
                } catch (e: Exception) {
                    // Coroutine cancellation must propagate, so only other exceptions are printed
                    // and swallowed.
                    if (e is CancellationException) {
                        throw e
                    }
                    e.printStackTrace()
                } finally {
                    // Clearing the flag here means an exception cannot leave refreshes blocked.
                    isRefreshing = false
                }
            }
        }
    }

    //Static inner classes don't hold outer class references so not leaking objects
    private class RefreshRunnable(private var mPoiStatusLiveData: PoiVirtualQueueStatusLiveData?) : Runnable {
        /**
         * Shares the runnable's lock with cancel, so a concurrent cancel either happens before the
         * check or after the refresh call.
         */
        @Synchronized override fun run() {
            if (mPoiStatusLiveData != null) {
                mPoiStatusLiveData!!.refreshWaitTimes()
            }
        }

        @Synchronized fun cancel() {
            mPoiStatusLiveData = null
        }
    }
}
