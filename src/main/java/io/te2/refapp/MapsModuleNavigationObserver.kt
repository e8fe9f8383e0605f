/*
 * Routes each maps-module navigation event to the navigation activity. Single-use payloads are
 * read through contentIfNotHandled, and a null result makes the branch do nothing. Tooltip events
 * build dialog fragments and show them on the activity's support fragment manager. The activity
 * holds the references to the activate tooltip and the cancel modal: this observer replaces them
 * and reads them first, so a second copy is not stacked on a visible one. The other branches
 * toggle the bottom bar, report analytics or restart the sign-in prompt.
 */
package io.te2.refapp

import android.view.View
import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent.*
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueActivateTooltipFragment
import com.renvodex.android.te2.maps.fragment.VirtualQueueWaitTimeToolTipDialogFragment
import io.te2.defaults.BaseApplication

/*
* Responds to navigation events from the maps module, such as showing POI details,
* the account screen or virtual queue dialogs.
* */
class MapsModuleNavigationObserver(
    private val activity: NavigationActivity
) : Observer<MapsModuleNavigationEvent> {
    override fun onChanged(mapsModuleNavigationEvents: MapsModuleNavigationEvent) {
        // OnGoToAccountSelected is compared by equality, while every other branch matches a
        // subtype with is and reads that subtype's data.
        when (mapsModuleNavigationEvents) {
            OnGoToAccountSelected -> {
                activity.showUser()
            }
            is OnFastTrackSelected -> {
                activity.handleOnFastTrackSelected(mapsModuleNavigationEvents.rideId)
            }
            is OnVirtualQueueReserveClicked -> {
                // A null here means this configuration was already taken by an earlier read, so no
                // screen opens.
                val vqConfig =
                    mapsModuleNavigationEvents.event.contentIfNotHandled

                vqConfig?.let {
                    activity.showVirtualQueueManagement(it)
                }
            }
            is OnPoiItemSelected -> {
                val poi = mapsModuleNavigationEvents.event.contentIfNotHandled
                if (poi != null) {
                    // The pair's first part goes in as the POI and its second part as the last
                    // argument, with a fixed false between them.
                    activity.showPoiDetailFragment(poi.first,false, poi.second)
                }
            }
            is ReportPoiAssociatedEventClicked -> {
                val poiPair = mapsModuleNavigationEvents.event.contentIfNotHandled
                if (poiPair != null) {
                    // Both parts must be non-empty; if either one is empty, nothing is reported.
                    if(poiPair.first.isNotEmpty() && poiPair.second.isNotEmpty()) {
                        activity.googleAnalytics.reportPoiAssociatedEvents(poiPair.first, poiPair.second)
                    }
                }
            }
            is OnPoiAssociatedEventClicked -> {
                val occurrenceId = mapsModuleNavigationEvents.event.contentIfNotHandled
                occurrenceId?.let {
                    // The event detail is opened through the application instance, which receives
                    // the activity together with the occurrence id.
                    BaseApplication.getInstance().showEventDetail(activity, it)
                }
            }
            is ShouldShowBottomNavigation -> {
                // A false shouldShow hides the bar with GONE, so it takes no layout space. If the
                // activity has no bar, the safe call skips the assignment.
                activity.bottomNavigationView?.visibility =
                    if (!mapsModuleNavigationEvents.shouldShow) View.GONE else View.VISIBLE
            }
            is OnVirtualQueueWaitTimeToolTipClicked -> {
                // A new wait-time tooltip is created and shown on every click, with no visibility
                // check like the ones in the two branches below.
                val virtualQueueWaitTimeToolTipDialogFragment =
                    VirtualQueueWaitTimeToolTipDialogFragment.newInstance()
                virtualQueueWaitTimeToolTipDialogFragment.show(
                    activity.getSupportFragmentManager(),
                    "VirtualQueueWaitTimeToolTipDialogFragment"
                )
            }
            is OnVirtualQueueActivateToolTipClicked -> {
                // While none is shown, a new fragment replaces the activity's reference. Its
                // callback activates the chosen passes, then opens queue management for the
                // event's POI.
                if (activity.virtualQueueActivateToolTipDialogFragment?.isVisible == true) return
                activity.virtualQueueActivateToolTipDialogFragment =
                    VirtualQueueActivateTooltipFragment.newInstance(mapsModuleNavigationEvents.activateSessionModalDTO,
                        MapsVirtualQueueActivateHandler(activity, mapsModuleNavigationEvents))
                activity.virtualQueueActivateToolTipDialogFragment?.let {
                    // return@onChanged leaves the whole observer callback, not just this let
                    // block.
                    if ((it.isVisible)) return@onChanged
                    activity.virtualQueueActivateToolTipDialogFragment?.show(
                        activity.supportFragmentManager,
                        "VirtualQueueActivateTooltipFragment"
                    )
                }
            }
            is OnVirtualQueueCancelToolTipClicked -> {
                // While none is shown, this replaces the modal the activity references, built from
                // the event's DTO.
                if (activity.basicModalFragment?.isVisible == true) return
                activity.basicModalFragment = BasicModalFragment.newInstance(
                    mapsModuleNavigationEvents.basicModalDTO
                )
                activity.basicModalFragment?.let {
                    if ((it.isVisible)) return@onChanged
                    // The tag names the cancel tooltip even though the fragment is a general
                    // BasicModalFragment built from the event's DTO.
                    activity.basicModalFragment?.show(
                        activity.supportFragmentManager,
                        "VirtualQueueCancelTooltipFragment"
                    )
                }
            }
            is OnSingInToolTipClicked-> {
                // Instead of opening the account screen as OnGoToAccountSelected does, this
                // restarts the activity's sign-in prompt delegate.
                activity.signInPromptDelegate.restart()
            }
        }
    }
}
