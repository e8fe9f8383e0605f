/*
 * Builds the add-on offers for a virtual queue screen and posts them once to the view model's live
 * data. Each add-on is priced against the keys of the session's add-on map, typed from that same
 * map, and marked sold out when its stock is zero.
 */
package io.te2.qsmart.viewModel

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingGuestEventInfo
import com.renvodex.te2.core.livedata.Event
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.AddOnType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.getAddonsList(
    viewModel: VirtualQueueManagementViewModel,
    guestEventInfo: QueueingGuestEventInfo?,
    queueingAddOns: List<QueueingAddOn>?
) {
    val addons: MutableList<AddOn> = ArrayList()
    val sessionAddOns = guestEventInfo?.addOnMap
    val ownedAddons = sessionAddOns?.keys?.toList() ?: emptyList()
    queueingAddOns?.let {
        for (queueingAddOn in it) {
            // The price is awaited in the same loop iteration, so lookups run one after another
            // rather than in parallel.
            val price = async { QSmartModule.getAddOnPrice(queueingAddOn, ownedAddons) }

            // Add-ons already held in the session are offered as upgrades
            val addonType = guestEventInfo?.let {
                // With guest info but no add-on map, every add-on becomes RIDE_NOW; with no guest
                // info at all, it becomes BUY_NOW.
                if (sessionAddOns?.get(queueingAddOn.id) == null) AddOnType.RIDE_NOW else AddOnType.UPGRADE
            } ?: AddOnType.BUY_NOW

            // A missing price becomes 0.0.
            val addonPrice = price.await()?.price ?: 0.0
            // Any nonzero stock, negative included, counts as available.
            if (queueingAddOn.stock != 0) {
                addons.add(
                    AddOn(
                        queueingAddOn.id, queueingAddOn.name, queueingAddOn.addonDescripion, addonPrice,
                        1, Int.MAX_VALUE, 1, addonType, queueingAddOn.isCoreAddon
                    )
                )
            } else {
                addons.add(
                    AddOn(
                        queueingAddOn.id, queueingAddOn.name, queueingAddOn.addonDescripion, addonPrice, 0, 0, 0,
                        AddOnType.SOLD_OUT, queueingAddOn.isCoreAddon
                    )
                )
            }
        }
    }

    // A null add-on list still posts an empty list.
    viewModel.vqAddonsListMutableLiveData.postValue(Event(addons))
}
