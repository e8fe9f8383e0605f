package com.renvodex.android.te2.maps

import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.VQManagementDialogConfig

/**
 * What the maps screens ask the hosting app to do; the app observes
 * MapsModuleViewModel.mapsModuleNavigationEventLiveData.
 */
sealed class MapsModuleNavigationEvent {
    object OnGoToAccountSelected : MapsModuleNavigationEvent()
    class OnFastTrackSelected(val rideId: String) : MapsModuleNavigationEvent()
    class OnVirtualQueueReserveClicked(val event: Event<VQManagementDialogConfig>) : MapsModuleNavigationEvent()
    /** The POI and whether the park's queueing system is open. */
    class OnPoiItemSelected(val event: Event<Pair<Poi, Boolean>>) : MapsModuleNavigationEvent()
    /** Event name and POI name, for analytics. */
    class ReportPoiAssociatedEventClicked(val event: Event<Pair<String, String>>) : MapsModuleNavigationEvent()
    /** The event id to open. */
    class OnPoiAssociatedEventClicked(val event: Event<String>) : MapsModuleNavigationEvent()
    class ShouldShowBottomNavigation(val shouldShow: Boolean) : MapsModuleNavigationEvent()
    class OnVirtualQueueWaitTimeToolTipClicked(val unit: Unit) : MapsModuleNavigationEvent()
    class OnVirtualQueueActivateToolTipClicked(
        val activateSessionModalDTO: List<ActivateSessionModalDTO>,
        val poi: Poi?,
        val queueingPoiId: String?
    ) : MapsModuleNavigationEvent()
    class OnVirtualQueueCancelToolTipClicked(val basicModalDTO: BasicModalDTO) : MapsModuleNavigationEvent()
    class OnSingInToolTipClicked(val unit: Unit) : MapsModuleNavigationEvent()
}
