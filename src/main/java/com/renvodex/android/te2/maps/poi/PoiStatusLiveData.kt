/*
 * Publishes lists of Poi fetched from the maps data provider to observers. Becoming active
 * schedules one delayed refresh on the main looper, becoming inactive cancels it, and
 * setRefreshDelay reschedules. A refresh fetches in a coroutine and posts any non-null result. The
 * isRefreshing flag stops overlapping fetches, and the wait-times flag can switch fetching off.
 */
package com.renvodex.android.te2.maps.poi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider
import com.renvodex.te2.core.model.Poi
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PoiStatusLiveData(private val mapsDataProvider: MapsDataProvider, refreshDelay: Int, isWaitTimesEnabled: Boolean) : MutableLiveData<List<Poi>>() {


    companion object {
        private const val TAG = "PoiStatusLiveData"
    }
    private var isRefreshing: Boolean = false

    private var refreshWaitTimesRunnable: RefreshRunnable? = null
    /**
     * The default is 300,000 ms (five minutes). It is kept when the constructor receives zero or a
     * negative delay.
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
     * Takes the delay as given, without the constructor's positive check, and schedules a run at
     * once.
     */
    fun setRefreshDelay(delay: Int) {
        refreshDelay = delay
        startRefreshingWaitTimes()
    }

    fun setIsWaitTimesEnabled(isWaitTimesEnabled: Boolean) {
        this.isWaitTimesEnabled = isWaitTimesEnabled
    }

    /**
     * Stopping first cancels the older runnable, so it becomes a no-op and only the newest one can
     * fetch.
     */
    private fun startRefreshingWaitTimes() {
        stopRefreshingWaitTimes()
        val runnable = RefreshRunnable(this)
        refreshWaitTimesRunnable = runnable
        mHandler.postDelayed(runnable, refreshDelay.toLong())
    }

    private fun stopRefreshingWaitTimes() {
        if (refreshWaitTimesRunnable != null) {
            // Clearing the runnable's reference makes a run that is still queued do nothing.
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
        // Skips the fetch when wait times are off or a fetch is still running.
        if (isWaitTimesEnabled && !isRefreshing) {
            isRefreshing = true
            GlobalScope.launch {
                try {
                    val poi = mapsDataProvider.fetchPoiStatus()
                    // A null fetch leaves the current value and lastUpdateTime unchanged.
                    if (poi != null) {
                        lastUpdateTime = Date()
                        postValue(poi)
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine ends as cancelled rather than
                    // being logged.
                    if (e is CancellationException) {
                        throw e
                    }
                    e.printStackTrace()
                } finally {
                    // Runs on success, failure and cancellation alike, so a failed fetch never
                    // blocks later refreshes.
                    isRefreshing = false
                }
            }
        }
    }

    //Static inner classes don't hold outer class references so not leaking objects
    private class RefreshRunnable( private var mPoiStatusLiveData: PoiStatusLiveData?) : Runnable {
        /**
         * Synchronized with cancel, so a run sees either the live reference or the cleared one,
         * never a half-finished change.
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
