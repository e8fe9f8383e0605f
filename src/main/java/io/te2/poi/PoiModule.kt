/*
 * Process-wide entry point for the POI feature, built through create() and then reached via
 * instance, which throws until create() has run. It owns a PoiDataProvider and passes the data
 * bridge and venue id through to it. Sign-in state is kept both as a plain flag and as LiveData
 * for observers; the two gating flags are plain mutable fields with no logic here.
 */
package io.te2.poi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo
import com.google.android.gms.tasks.Task
import com.renvodex.te2.core.model.Category
import io.te2.poi.util.WaitTimeUtils

@Suppress("UNUSED")
class PoiModule private constructor(private val poiModuleConfig: PoiModuleConfig) {

    private val userSignedInMutableLiveData = MutableLiveData<Boolean>()
    /**
     * Read-only view of the same LiveData, so only this class can post values.
     */
    private val userSignedInLiveData: LiveData<Boolean> = userSignedInMutableLiveData

    val isUserSignedInLiveData: LiveData<Boolean>
        get() = userSignedInLiveData

    var poiDataProvider: PoiDataProvider = PoiDataProvider(poiModuleConfig)

    private var userSignedIn: Boolean = poiModuleConfig.isUserSignedIn
    var isAnonymousRWTGated = false
    var isLocationRWTGated = false
    val isFastTrackEnabled: Boolean
        get() = poiModuleConfig.isFastTrackEnabled

    val isUserSignedIn: Boolean
        get() = userSignedIn

    init {
        // postValue delivers later on the main thread, so observers get the initial value
        // asynchronously while isUserSignedIn is correct at once.
        userSignedInMutableLiveData.postValue(poiModuleConfig.isUserSignedIn)
    }

    fun setUserSignedIn(userSignedIn: Boolean)
    {
        this.userSignedIn = userSignedIn
        // The field is set first for synchronous readers; postValue may coalesce rapid calls, so
        // observers can see only the last value.
        userSignedInMutableLiveData.postValue(userSignedIn)
    }

    interface PoiModuleDataBridge {
        fun fetchCategories(): Task<List<Category>>

        suspend fun getAllPois(): QueueingPoiInfo

        suspend fun getAllEventInfo(): QueueingGuestEventInfo

        suspend fun isParkSystemOpen(): Boolean?
    }

    companion object {
        private var sInstance: PoiModule? = null

        @JvmStatic
        fun create(poiModuleConfig: PoiModuleConfig): PoiModule {
            val applicationContext = poiModuleConfig.baseModuleConfig.application.applicationContext
            // Resources are initialised before the module exists; calling create() again replaces
            // the stored instance.
            WaitTimeUtils.initializeResources(applicationContext)
            val module = PoiModule(poiModuleConfig)
            sInstance = module
            return module
        }

        @JvmStatic
        val instance: PoiModule
            get() = sInstance ?: throw IllegalStateException("Call create() first")
    }

    fun setDataBridge(poiModuleDataBridge: PoiModule.PoiModuleDataBridge){
        poiDataProvider.poiModuleDataBridge = poiModuleDataBridge
    }

    fun setVenueId(venueId: String) {

        poiDataProvider.setVenueId(venueId)
    }
}
