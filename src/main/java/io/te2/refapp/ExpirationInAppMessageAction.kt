/*
 * A no-argument callback that, when invoked, opens virtual queue management configured with the
 * stored POI and reservation ids.
 */
package io.te2.refapp

import com.renvodex.te2.core.model.VQNotificationConfig

class ExpirationInAppMessageAction(
    private val activity: NavigationActivity,
    private val poiId: String,
    private val reservationId: String
) : () -> Unit {
    override fun invoke() {
        activity.showVirtualQueueManagement(VQNotificationConfig(poiId, reservationId))
    }
}
