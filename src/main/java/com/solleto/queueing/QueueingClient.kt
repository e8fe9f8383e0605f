package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingEventObserver

/**
 * Queueing Client
 * Provides public methods to initialize/destroy the QueueingManager and backend service
 * Provides public methods for retrieval of Queueing data from backend services
 */
class QueueingClient {

    /**
     * Initialize the QueueingManager and backend services
     */
    public fun createManager() {
        // QueueingManager is reached statically, so every QueueingClient instance shares one
        // manager and its state.
        QueueingManager.create()
        // The enabled flag is set only after create() returns.
        QueueingManager.enabled = true
    }

    /**
     * Clean up the QueueingManager and backend services
     */
    public fun destroyManager() {
        // Only destroy() is called here; the enabled flag is left as it is.
        QueueingManager.destroy()
    }

    /**
     * Retrieves a Map of ADDON IDs to Addons configured for a ticket definition.
     * @param queueingConfig QueueingConfig object: Queueing configuration information
     * @return Map<String, QueueingAddon>, empty when they can't be loaded
     */
    public suspend fun getAllAddons(queueingConfig: QueueingConfig): Map<String, QueueingAddOn> {
        return QueueingManager.getAllAddons(queueingConfig)
    }

    /**
     * Retrieves an Addon object by Addon ID.
     * @param queueingConfig QueueingConfig object: Queueing configuration information
     * @param addonId String: ID of addon to retrieve
     * @return QueueingAddon object or null if not found
     */
    public suspend fun getAddonForId(queueingConfig: QueueingConfig, addonId: String): QueueingAddOn? {
        // Delegates to getAddonWithId. A null result means no addon matched addonId.
        return QueueingManager.getAddonWithId(queueingConfig, addonId)
    }


    // Event observers
    /**
     * Register to receive events
     * @param observer QueueingEventObserver object
     */
    public fun registerObserver(observer: QueueingEventObserver) {
        // Observers are kept by the shared manager, so a registration outlives this client
        // instance until it is unregistered.
        QueueingManager.registerObserver(observer)
    }

    /**
     * Unregister observer
     * @param observer QueueingEventObserver object
     */
    public fun unregisterObserver(observer: QueueingEventObserver) {
        QueueingManager.unregisterObserver(observer)
    }

    /**
     * Retrieves the active/current session from the QueueingManager.
     * @param queueingConfig QueueingConfig object: Queueing configuration info
     * @return QueueingActiveSession object
     */
    public fun getActiveSession(queueingConfig: QueueingConfig): QueueingActiveSession? {
        // Not a suspend function, so it reads the manager's current session without any network
        // call.
        return QueueingManager.getActiveSession(queueingConfig)
    }
}
