package com.renvodex.android.te2.messages

/**
 * Offer redemptions, as the messages server records them for this device.
 */
object MessagesRepository {

    suspend fun isOfferRedeemed(offerId: String): Boolean =
            MessagesModule.instance.messagesDataProvider.isOfferRedeemed(offerId)
}
