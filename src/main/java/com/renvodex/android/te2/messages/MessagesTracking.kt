package com.renvodex.android.te2.messages

import android.util.Log
import com.renvodex.te2.core.model.Message

/**
 * Records at the server that the offer of [message] was redeemed, and marks the module's
 * redemption as done (MessagesDetailActivity shows the confirmation when the screen returns).
 * A failed call leaves the redemption undone.
 */
suspend fun trackCodeRedeemed(message: Message) {
    val module = MessagesModule.instance
    try {
        module.getMessagesModuleTracker().trackCodeRedeemed(message)
        module.hasRedeemedOffer = true
    } catch (e: Exception) {
        Log.e(MessagesModule.TAG, "Offer redemption not recorded", e)
    }
}
