package com.renvodex.te2.core.model

/**
 * The user tapped [action] of [message].
 */
data class MessageTriggeredAction(val message: Message, val action: MessageAction)
