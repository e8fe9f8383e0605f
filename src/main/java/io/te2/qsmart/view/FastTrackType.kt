package io.te2.qsmart.view

/**
 * What a card of the plugin stands for: a pass, the active queueing session, or a session given by a user tag.
 */
enum class FastTrackType {
    ENTITLEMENT, VIRTUAL_QUEUEING_SESSION, USER_TAG
}
