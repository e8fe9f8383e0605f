package biz.te2.seasonpasses

import android.app.Application

import biz.te2.seasonpasses.custom.SeasonPassAnalyticsListener
import biz.te2.seasonpasses.database.dao.SeasonPassDAO
import biz.te2.seasonpasses.mvp.interactors.VenueInteractor
import biz.te2.seasonpasses.mvp.interactors.implementation.VenueInteractorImpl
import biz.te2.seasonpasses.network.RetrofitManager

import com.google.android.gms.tasks.Task
import com.renvodex.te2.core.exceptions.AlreadyInDatabaseException
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

import net.danlew.android.joda.JodaTimeAndroid

/**
 * Entry point of the season pass module,
 * accessible from java or kotlin
 *
 */
class SeasonPassModule private constructor(
    val context: Application,
    val config: SeasonPassModuleConfig,
    val interactor: VenueInteractor,
    val analyticsListener: SeasonPassAnalyticsListener,
    var venueId: String
) {
    // singleton pattern
    companion object {
        /**
         * Throws until initModule has run.
         */
        fun getInstance() = instance ?: throw IllegalStateException("SeasonPassModule is not initialized.")

        internal val eventualInstance = CompletableDeferred<SeasonPassModule>()

        /**
         * Returns at once when already initialized; otherwise waits up to 6000 ms for initModule
         * and then fails with a timeout exception.
         */
        suspend fun getInstanceAsync() = instance ?: withTimeout(6000) {
            eventualInstance.await()
        }

        private var instance: SeasonPassModule? = null

        /**
         * Initializes the module singleton
         *
         * @param application Application
         * @param venueId String ---> the venue the module starts with
         * @param config [SeasonPassModuleConfig] ---> the data required to run the module
         * @param listener [SeasonPassAnalyticsListener]
         */
        fun initModule(
            application: Application,
            venueId: String,
            config: SeasonPassModuleConfig,
            listener: SeasonPassAnalyticsListener
        ) {
            // Joda time zone data is loaded before the module and its interactor are built.
            JodaTimeAndroid.init(application)
            instance = SeasonPassModule(
                application,
                config,
                VenueInteractorImpl(application),
                listener,
                venueId
            )
            // The deferred completes only once, so after a second initModule it still holds the
            // first module while getInstance returns the new one.
            if (!eventualInstance.isCompleted) {
                eventualInstance.complete(instance!!)
            }
        }

    }

    var apiService: RetrofitManager = RetrofitManager(config)

    /**
     * Reads the flag for the current venue; setCurrentVenue does not reset flags, and a venue
     * never passed to setInVenue counts as not in venue.
     */
    val isUserInVenue: Boolean
        get() = isInVenue(venueId)

    fun getSeasonPasses(): Task<List<SeasonPassBridge>> = SeasonPassDAO.getAll()

    fun retrieveVenueData() {
        interactor.getVenueInfo()
    }

    /**
     * Downloads the remote Season Pass and stores it locally,
     * unless a pass with the same barcode is already stored
     *
     * @param quickCode String
     */
    suspend fun saveSeasonPassByQuickCode(quickCode: String): SeasonPassBridge =
        getInstance().apiService.getSeasonPassTask(quickCode).await()?.let {
            // A stored pass whose barcode equals the remote barcode data aborts the save. If the
            // remote pass has no barcode data, it is not matched against stored passes.
            getSeasonPasses().await()?.firstOrNull { localPass -> it.barcode?.data != null && localPass.barcode == it.barcode?.data}?.let {throw AlreadyInDatabaseException("Already in Database")}
            SeasonPassDAO.save(it).awaitNonNull()
        } ?: throw Exception("Got nothing back from server/network")

    fun setCurrentVenue(venueId: String) {
        this.venueId = venueId
    }

    fun setInVenue(inVenue: Boolean, venueId: String) {
        VENUE_IN_MAP[venueId] = inVenue
    }

    private val VENUE_IN_MAP = mutableMapOf<String, Boolean>()

    private fun isInVenue(venueId: String) = VENUE_IN_MAP[venueId] ?: false
}

// Suspends until the task completes, resuming with its result or its exception
private suspend inline fun <T> Task<T>.await(): T? = suspendCoroutine { continuation ->
    addOnCompleteListener {
        if (isSuccessful) {
            continuation.resume(result)
        } else {
            continuation.resumeWithException(exception!!)
        }
    }
}

private suspend inline fun <T> Task<T>.awaitNonNull(): T = suspendCoroutine { continuation ->
    addOnCompleteListener {
        if (isSuccessful) {
            continuation.resume(result)
        } else {
            continuation.resumeWithException(exception!!)
        }
    }
}
