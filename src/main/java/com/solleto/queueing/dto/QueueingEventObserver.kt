package com.solleto.queueing.dto

import com.solleto.queueing.QueueingConfig

/**
 * Told by the QueueingManager whenever the active session of a queueing base URL changes.
 */
interface QueueingEventObserver {
    fun onActiveSessionUpdated(config: QueueingConfig, session: QueueingActiveSession?)
}
