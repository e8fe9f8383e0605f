package com.renvodex.te2.core.model

/**
 * What the user did with a message, reported to the tracker.
 */
enum class MessageActionState {
    READ
}
