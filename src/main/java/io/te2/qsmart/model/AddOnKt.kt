/*
 * Extension helpers price AddOn items and build them from queueing DTOs. Formatted prices come
 * from QSmartModule.getPriceWithCurrency. The converter looks up each add-on's price and picks its
 * AddOnType from the guest's session and owned add-ons.
 */
package io.te2.qsmart.model

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingGuestEventInfo
import io.te2.qsmart.QSmartModule
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

fun AddOn.getSingleItemPriceWithCurrency(currencyCode: String): String = QSmartModule.getPriceWithCurrency(currencyCode, price)

/**
 * For example, price 4.5 with currentCount 3 gives 13.5.
 */
fun AddOn.getTotalPrice(): Double = this.price * currentCount

// Same value as getTotalPrice(), for the callers that read it as a property
@get:JvmName("totalPriceOf")
val AddOn.totalPrice: Double
    get() = getTotalPrice()

fun AddOn.getTotalPriceWithCurrency(currencyCode: String): String = QSmartModule.getPriceWithCurrency(currencyCode, this.getTotalPrice())

suspend fun List<QueueingAddOn>.toAddOns(guestEventInfo: QueueingGuestEventInfo?): List<AddOn> {
    return coroutineScope {
        val addons = mutableListOf<AddOn>()
        val ownedAddonIds = guestEventInfo?.addOnMap?.keys?.toList().orEmpty()
        this@toAddOns.forEach {
            // The price is awaited in the same iteration, so the lookups run one after another.
            val price = async { QSmartModule.getAddOnPrice(it, ownedAddonIds) }
            // With no session the add-on is BUY_NOW. Otherwise an id already in addOnMap is
            // UPGRADE, and any other add-on is RIDE_NOW.
            val type = when {
                guestEventInfo?.queueingSession == null -> AddOnType.BUY_NOW
                guestEventInfo.addOnMap?.get(it.id) != null -> AddOnType.UPGRADE
                else -> AddOnType.RIDE_NOW
            }
            // A null price result becomes 0.0.
            val _price = price.await()?.price ?: 0.0
            // Zero stock gives SOLD_OUT with all counts 0. A stock of 5 stays 5, while -1 becomes
            // Int.MAX_VALUE.
            if (it.stock != 0) {
                // A negative stock means the add-on is unlimited
                addons.add(AddOn(it.id, it.name, it.addonDescripion, _price, 1, it.stock.takeIf { it >= 0 } ?: Int.MAX_VALUE, 1, type, it.isCoreAddon))
            } else
                addons.add(AddOn(it.id, it.name, it.addonDescripion, _price, 0, 0, 0, AddOnType.SOLD_OUT, it.isCoreAddon))
        }
        addons
    }
}
