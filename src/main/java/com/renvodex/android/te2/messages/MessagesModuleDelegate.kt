package com.renvodex.android.te2.messages

/**
 * Told of the end of an offer redemption; the app's Application implements it (ModuleManager).
 */
interface MessagesModuleDelegate {
    fun onOfferRedeemed()

    fun onOfferRedemptionCancelled()
}
