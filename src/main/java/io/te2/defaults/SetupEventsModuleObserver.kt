/*
 * On each ON_START of the observed owner, sets the activity's toolbar title, turns
 * showMessagesAction off and invalidates the options menu so it is rebuilt. An
 * EventsModuleFragment source with a non-empty filter selection gets its last filter's description
 * as the title. Any other source, or a null or empty selection, gets a string resource read
 * through thisApply. Other lifecycle events do nothing.
 */
package io.te2.defaults

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.renvodex.android.te2.events.EventsModuleFragment
import com.renvodex.te2.core.model.EventFilter

internal class SetupEventsModuleObserver(
    private val thisApply: EventsModuleFragment,
    private val activity: BaseNavigationActivity
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when {
            event === Lifecycle.Event.ON_START -> {
                when (source) {
                    is EventsModuleFragment -> {
                        val selectedFilters = source.selectedFilters
                        if (selectedFilters?.isNotEmpty() == true) {
                            // The title shows the last selected filter
                            var last: EventFilter? = null
                            // The loop walks the whole collection, so with filters A then B the
                            // title shows B's description.
                            for (item in selectedFilters) {
                                last = item
                            }
                            val filter = last as EventFilter
                            // With no toolbarDelegate the title is skipped, but the flag and menu
                            // are still updated.
                            activity.toolbarDelegate?.showTitle(filter.filterDescription, true)
                        } else {
                            activity.toolbarDelegate?.showTitle(thisApply.getString(R.string.events_and_activities), true)
                        }
                    }
                    else -> {
                        activity.toolbarDelegate?.showTitle(thisApply.getString(R.string.events_and_activities), true)
                    }
                }
                activity.showMessagesAction = false
                activity.invalidateOptionsMenu()
            }
        }
    }

}
