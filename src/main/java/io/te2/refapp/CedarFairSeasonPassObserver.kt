/*
 * Each emission, whatever its value, makes the activity show the season pass.
 */
package io.te2.refapp

import androidx.lifecycle.Observer

class CedarFairSeasonPassObserver(private val activity: NavigationActivity) : Observer<Void?> {
    override fun onChanged(v: Void?) {
        activity.showSeasonPass()
    }
}
