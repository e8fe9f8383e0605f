package io.te2.refapp

import com.renvodex.android.te2.maps.fragment.VirtualQueueActivateTooltipFragment
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import kotlinx.coroutines.launch

internal class VirtualQueueActivateTooltipHandler(private val activity: NavigationActivity) :
    (List<ActivateSessionModalDTO>) -> Unit {
    override fun invoke(modalActivate: List<ActivateSessionModalDTO>) {
        // Each call made while no dialog is visible replaces the stored fragment; its callback
        // runs activation in the activity's scope.
        if (activity.virtualQueueActivateToolTipDialogFragment?.isVisible == true) return
        activity.virtualQueueActivateToolTipDialogFragment =
            VirtualQueueActivateTooltipFragment.newInstance(
                modalActivate
            ) {
                // The activity itself is the coroutine scope
                activity.launch {
                    // Back navigation happens only from inside the activation callback.
                    activity.handleVirtualQueueActivation(it) {
                        activity.onBackPressed()
                    }
                }
            }
        // Shows only when not already visible, so repeated events do not show it twice.
        if (activity.virtualQueueActivateToolTipDialogFragment != null && (activity.virtualQueueActivateToolTipDialogFragment
                ?.isVisible != true)
        ) {
            activity.virtualQueueActivateToolTipDialogFragment?.show(
                activity.supportFragmentManager,
                "VirtualQueueActivateTooltipFragment"
            )
        }
    }
}
