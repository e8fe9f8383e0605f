package io.te2.poi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.Category
import com.renvodex.te2.core.model.Poi
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.solleto.queueing.dto.QueueingPoiInfo

/**
 * Shared state of the POI screens: whether the user is in the venue, whether location services
 * are on, the user's choices (POI, category, page views, location checks) as LiveData for the app
 * to follow, and the virtual-queue data through the POI module's data provider.
 */
object PoiModuleRepository {

    private val inVenueMutableLiveData = MutableLiveData<Boolean?>()
    private val locationServicesOnMutableLiveData = MutableLiveData<Boolean>()
    private val locationCheckRequestedMutableLiveData = MutableLiveData<Event<String>>()
    private val poiListPageViewedMutableLiveData = MutableLiveData<Event<Unit>>()
    private val poiSelectedMutableLiveData = MutableLiveData<Event<Poi>>()
    private val categorySelectedMutableLiveData = MutableLiveData<Event<Category>>()

    @Volatile
    private var inVenue = false

    val locationServicesOnLiveData: LiveData<Boolean> = locationServicesOnMutableLiveData
    val locationCheckRequestedLiveData: LiveData<Event<String>> = locationCheckRequestedMutableLiveData
    val poiListPageViewedLiveData: LiveData<Event<Unit>> = poiListPageViewedMutableLiveData
    val poiSelectedLiveData: LiveData<Event<Poi>> = poiSelectedMutableLiveData
    val categorySelectedLiveData: LiveData<Event<Category>> = categorySelectedMutableLiveData

    fun isInVenue(): Boolean = inVenue

    fun isInVenueLiveData(): LiveData<Boolean?> = inVenueMutableLiveData

    fun setInVenue(inVenue: Boolean) {
        this.inVenue = inVenue
        inVenueMutableLiveData.postValue(inVenue)
    }

    fun setLocationServicesOn(on: Boolean) {
        locationServicesOnMutableLiveData.postValue(on)
    }

    fun isUserSignedInLiveData(): LiveData<Boolean?> = PoiModule.instance.isUserSignedInLiveData as LiveData<Boolean?>

    fun poiSelected(poi: Poi) {
        poiSelectedMutableLiveData.postValue(Event(poi))
    }

    fun categorySelected(category: Category) {
        categorySelectedMutableLiveData.postValue(Event(category))
    }

    /**
     * Asks the app to check the location settings; the text says where the request came from.
     */
    fun locationCheck(screen: String) {
        locationCheckRequestedMutableLiveData.postValue(Event(screen))
    }

    fun poiListPageViewed() {
        poiListPageViewedMutableLiveData.postValue(Event(Unit))
    }

    suspend fun getAllPois(): QueueingPoiInfo? = PoiModule.instance.poiDataProvider.getAllPois()

    suspend fun getAllEventInfo(): QueueingGuestEventInfo? = PoiModule.instance.poiDataProvider.getAllEventInfo()
}
