package io.te2.defaults.modules

import com.renvodex.android.te2.messages.MessagesModuleInteractor

/**
 * The app's side of the messages module: venue presence as the app's location and beacon
 * tracking reports it through [setInVenue]. A venue never reported counts as not entered.
 */
class MessagesModuleInteractorImpl : MessagesModuleInteractor {

    override fun isInVenue(venueId: String?): Boolean = venueId != null && venuesEntered.contains(venueId)

    companion object {
        private val venuesEntered = java.util.Collections.synchronizedSet(HashSet<String>())

        @JvmStatic
        fun setInVenue(venueId: String, inVenue: Boolean) {
            if (inVenue) venuesEntered.add(venueId) else venuesEntered.remove(venueId)
        }
    }
}
