package io.te2.refapp

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.te2.tickets.ticketDetails.TakePhotoFragment

/**
 * While the pass photo screen shows: its title with a close button and no bottom bar; when the
 * screen goes, the bar comes back and the app bar goes again (the ticket details under it show none).
 */
class TakePhotoLifecycleObserver(
    private val fragment: TakePhotoFragment,
    private val activity: NavigationActivity,
    private val isTakePhoto: Boolean
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                val title = activity.getString(if (isTakePhoto) R.string.take_photo_title else R.string.choose_photo_title)
                activity.getToolbarDelegate()?.showTitle(title, true, false, true)
                activity.bottomNavigationView?.visibility = View.GONE
            }
            Lifecycle.Event.ON_DESTROY -> {
                activity.bottomNavigationView?.visibility = View.VISIBLE
                activity.appBarLayout?.visibility = View.GONE
                fragment.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }
}
