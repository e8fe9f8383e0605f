package io.te2.defaults

import io.te2.defaults.modules.MessagesModuleInteractorImpl

/**
 * What the app knows of the guest's place: whether they are inside the selected venue, as the
 * location and beacon tracking reports it (MessagesModuleInteractorImpl.setInVenue).
 */
class DefaultsModule private constructor() {

    fun isUserInVenue(): Boolean = MessagesModuleInteractorImpl().isInVenue(BaseApplication.instance.selectedVenueId)

    companion object {
        @JvmStatic
        val instance = DefaultsModule()
    }
}
