/*
 * Keeps the navigation activity's chrome in step with a store fragment. On each ON_START it picks
 * a toolbar title or the logo state, enables the messages action, shows the bottom bar and checks
 * its commerce item. On ON_DESTROY it removes itself from storeFragment's lifecycle. The source is
 * checked on its own: events from any other owner still update the activity, but they always take
 * the logo path.
 */
package io.te2.refapp

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import te2.io.commerce.fragment.ChooseMenuFragment
import te2.io.commerce.fragment.StoreFragment

class StoreFragmentLifecycleObserver(
    private val storeFragment: StoreFragment,
    private val activity: NavigationActivity
) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            if (source is StoreFragment) {
                // The title is used only when the child in fragment_container is a
                // ChooseMenuFragment. With no child fragments, or any other child, the logo path
                // is taken.
                var isMenuFragment = false
                val childFragmentManager = source.getChildFragmentManager()
                val fragmentList = childFragmentManager.fragments
                if (fragmentList.isNotEmpty()) {
                    val fragment =
                        source.getChildFragmentManager().findFragmentById(R.id.fragment_container)
                    if (fragment is ChooseMenuFragment) isMenuFragment = true
                }
                if (isMenuFragment) {
                    val delegate = activity.getToolbarDelegate()
                    // With no toolbar delegate, this branch changes nothing, and the logo call is
                    // not made either.
                    if (delegate != null) {
                        delegate.showTitle("Order now", true)
                    }
                } else {
                    activity.showLogo(false)
                }
            } else {
                activity.showLogo(false)
            }
            // This and the bottom-bar steps below run on every ON_START, whichever branch was
            // taken above.
            activity.setShowMessagesAction(true)
            // With no bottom bar, the options menu is not invalidated and no item is checked.
            if (activity.bottomNavigationView != null) {
                if (activity.bottomNavigationView != null) {
                    activity.bottomNavigationView!!.visibility = View.VISIBLE
                }

                // notify options menu that something has changed
                activity.invalidateOptionsMenu()
                if (activity.bottomNavigationView != null) {
                    // If the menu has no action_nav_commerce item, the current selection stays as
                    // it is.
                    activity.bottomNavigationView!!.menu
                        ?.findItem(R.id.action_nav_commerce)
                        ?.let { item ->
                            // only check the item if it is checkable and not already checked
                            if (item.isCheckable && !item.isChecked) {
                                item.setChecked(true);
                            }
                        }
                }
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing itself here means no further lifecycle events reach this observer after the
            // fragment is destroyed.
            storeFragment.lifecycle.removeObserver(this)
        }
    }
}
