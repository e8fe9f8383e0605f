/*
 * A singleton observer that reports a redeem-now barcode tap to analytics. An event whose content
 * is null is never reported, even on its first read.
 */
package io.te2.refapp

import androidx.lifecycle.Observer
import com.renvodex.te2.core.livedata.Event
import io.te2.defaults.BaseApplication

object MessagesRedeemNowObserver : Observer<Event<Unit?>> {
    override fun onChanged(event: Event<Unit?>) {
        if(event.contentIfNotHandled != null){ //only when the event is unhandled
            BaseApplication.getInstance().getGoogleAnalytics().reportMessagedRedeemNowBarcodeTapped()
        }
    }
}
