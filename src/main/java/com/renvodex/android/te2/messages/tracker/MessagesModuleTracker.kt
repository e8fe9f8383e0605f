package com.renvodex.android.te2.messages.tracker

import com.renvodex.android.te2.messages.MessagesModuleConfig
import com.renvodex.te2.core.model.Message

/**
 * Reports what the person does with a message to the messages server.
 */
class MessagesModuleTracker(private val config: MessagesModuleConfig) {

    suspend fun trackCodeRedeemed(message: Message) {
        config.messagesDataProvider.redeemOffer(message.id)
    }
}
