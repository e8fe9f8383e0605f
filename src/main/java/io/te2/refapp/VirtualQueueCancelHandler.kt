/*
 * Shows a modal for cancelling virtual queue entitlements, titled from the cancel modal. Its
 * action lambda runs in the activity's coroutine scope and asks the management view model to
 * dismiss the listed entitlement ids. When that returns true, the modal closes and the activity
 * goes back; otherwise the modal closes and an alert shows the error text. The new fragment is
 * kept on the activity so later calls can see whether it is visible.
 */
package io.te2.refapp

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.renvodex.android.te2.maps.fragment.BasicModalFragment
import com.renvodex.te2.core.model.BasicModalDTO
import io.te2.qsmart.model.CancelEntitlementModal
import kotlinx.coroutines.launch

internal class VirtualQueueCancelHandler(private val activity: NavigationActivity) :
    (CancelEntitlementModal) -> Unit {
    override fun invoke(modalDelete: CancelEntitlementModal) {
        val dto = BasicModalDTO(
            modalDelete.title,
            null,
            null,
            null,
            {
                activity.launch {
                    // A null view model and a false result both take the error branch.
                    if (activity.virtualQueueManagementViewModel != null &&
                        activity.virtualQueueManagementViewModel
                            ?.dismissEntitlements(modalDelete.entitlementsIds) == true
                    ) {
                        activity.basicModalFragment?.dismiss()
                        activity.onBackPressed()
                    } else {
                        activity.basicModalFragment?.dismiss()
                        AlertDialog.Builder(activity)
                            .setMessage(modalDelete.error)
                            .setPositiveButton(
                                activity.getString(R.string.dismiss),
                                DialogInterface.OnClickListener { dialog, which ->
                                    activity.messagesViewModel.linkPressed = false
                                    dialog.dismiss()
                                }).show()
                    }
                }
            }
        )
        // A visible stored modal blocks a second one from stacking.
        if (activity.basicModalFragment?.isVisible != true) {
            activity.basicModalFragment = BasicModalFragment.newInstance(dto)
            activity.basicModalFragment?.show(
                activity.supportFragmentManager,
                "VirtualQueueCancelTooltipFragment"
            )
        }
    }
}
