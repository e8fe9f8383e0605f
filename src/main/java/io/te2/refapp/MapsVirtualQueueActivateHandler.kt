/*
 * Runs virtual queue activation for the chosen entitlements in the activity's coroutine scope. It
 * hands handleVirtualQueueActivation a callback that opens virtual queue management for the point
 * of interest carried by the navigation event.
 */
package io.te2.refapp

import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.StandardConfig
import kotlinx.coroutines.launch

internal class MapsVirtualQueueActivateHandler(
    private val activity: NavigationActivity,
    private val navEvent: MapsModuleNavigationEvent,
) :
    (List<ActivateSessionModalDTO>) -> Unit {
    override fun invoke(entitlementsIdsToActivate: List<ActivateSessionModalDTO>) {
        activity.launch {
            activity.handleVirtualQueueActivation(entitlementsIdsToActivate) {
                // navEvent must be OnVirtualQueueActivateToolTipClicked, or these casts throw.
                activity.showVirtualQueueManagement(StandardConfig(
                    (navEvent as MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked).poi,
                    (navEvent as MapsModuleNavigationEvent.OnVirtualQueueActivateToolTipClicked).queueingPoiId
                )
                )
            }
        }
    }
}
