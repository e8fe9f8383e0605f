/*
 * Keeps shared, per-base-URL caches of add-ons, guest services and active sessions, plus a list of
 * event observers, in a companion object so every caller sees the same state. create() wipes the
 * state and then enables the manager, while destroy() disables it and then wipes it. Add-on
 * lookups read the cache and, on a miss, fetch through a guest service created lazily for that
 * base URL. Session updates replace or remove the cached session and then notify a snapshot of
 * observers. While disabled, the update callbacks return without doing anything.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEventObserver
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.util.Log

class QueueingManager {

    companion object {

        val TAG = "QueueingManager"

        /**
         * Add-ons per base URL, keyed by add-on id; written only by onAddonsChanged and emptied by
         * clear.
         */
        private val addonMaps = mutableMapOf<String, Map<String, QueueingAddOn>>()

        /**
         * One guest service per base URL, created on first fetch and then reused.
         */
        private val guestServiceMaps = mutableMapOf<String, QueueingGuestService>()

        private var eventObservers = mutableListOf<QueueingEventObserver>()

        /**
         * Latest active session per base URL; absent after an update that carried no session.
         */
        private val activeSessionMap = mutableMapOf<String, QueueingActiveSession>()


        /**
         * Gates only the update callbacks; lookups and fetches still run when false.
         */
        var enabled = false

        /**
         * Clearing before enabling keeps leftovers from an earlier run from being seen once
         * enabled.
         */
        fun create() {
            clear()
            enabled = true
        }

        /**
         * Disabling first makes updates that arrive during or after teardown return early instead
         * of refilling the caches.
         */
        fun destroy() {
            enabled = false
            clear()
        }

        private fun clear() {
            eventObservers.clear()
            addonMaps.clear()
            guestServiceMaps.clear()
            activeSessionMap.clear()
        }





        internal fun getActiveSession(queueingConfig: QueueingConfig): QueueingActiveSession? {
            return activeSessionMap[queueingConfig.queueingBaseUrl]
        }

        /**
         * loadIfEmpty matters only when nothing is cached for the base URL; a cached empty map is
         * returned without a fetch.
         */
        internal suspend fun getAllAddons(
            queueingConfig: QueueingConfig,
            loadIfEmpty: Boolean = true
        ): Map<String, QueueingAddOn> {
            var addons = addonMaps[queueingConfig.queueingBaseUrl]
            if(addons == null && loadIfEmpty) {
                addons = fetchAllAddonMap(queueingConfig)
            }

            // A skipped or failed fetch gives an empty map, never null.
            return addons ?: mapOf()
        }

        internal suspend fun getAddonWithId(
            queueingConfig: QueueingConfig,
            addonId: String,
            loadIfEmpty: Boolean = true
        ) : QueueingAddOn? {
            try {
                // Checks the cache only, so a miss leads to exactly one fetch below.
                var addon = getAllAddons(queueingConfig, loadIfEmpty = false)[addonId]
                if(addon == null && loadIfEmpty) {
                    // Fetches the whole map again on a miss; this method does not store the
                    // result.
                    addon = fetchAllAddonMap(queueingConfig)[addonId]
                }
                return addon
            } catch (e: QueueingException) {
                Log.w(TAG, "refreshAllAddons: error $e")
                return null
            }
        }

        private suspend fun fetchAllAddonMap(queueingConfig: QueueingConfig): Map<String, QueueingAddOn> {
            return try {
                getOrAddGuestService(queueingConfig)
                    .getAllAddons().addonIdMap.toMap()
            } catch (e: QueueingException) {
                Log.w(TAG, "getAllAddons: error loading addons from $queueingConfig: $e")
                mapOf()
            }
        }

        /**
         * Keyed only by queueingBaseUrl, so configs with the same base URL share the service built
         * from the first one.
         */
        private fun getOrAddGuestService(queueingConfig: QueueingConfig): QueueingGuestService {
            var guestService = guestServiceMaps[queueingConfig.queueingBaseUrl]
            if(guestService == null) {
                guestService = QueueingGuestService(queueingConfig)
                guestServiceMaps[queueingConfig.queueingBaseUrl] = guestService
            }
            return guestService
        }





        internal fun onAddonsChanged(
            calledFrom: String,
            queueingConfig: QueueingConfig,
            addonMap: Map<String, QueueingAddOn>
        ) {
            if(!enabled) return

            Log.v(TAG, "onAddonsChanged: calledFrom $calledFrom queueingConfig $queueingConfig")
            // Stores a copy, so later changes to the caller's map do not alter the cache.
            addonMaps[queueingConfig.queueingBaseUrl] = addonMap.toMap()
        }

        internal fun onActiveSessionAndEntitlementsUpdated(
            calledFrom: String,
            queueingConfig: QueueingConfig,
            userToken: String,
            newActiveSession: QueueingActiveSession?,
            newEntitlements: List<QueueingEntitlement>
        ) {
            if(!enabled) return

            // For a duplicate id, associateBy keeps the last entitlement in the list.
            val entitementMap = newEntitlements.associateBy { it.id }
            onActiveSessionAndEntitlementsUpdated(
                calledFrom,
                queueingConfig,
                userToken,
                newActiveSession,
                entitementMap
            )
        }

        /**
         * The entitlements and the token are only logged; only the session is stored and passed to
         * observers.
         */
        internal fun onActiveSessionAndEntitlementsUpdated(
            calledFrom: String,
            queueingConfig: QueueingConfig,
            userToken: String,
            newActiveSession: QueueingActiveSession?,
            newEntitlementMap: Map<String, QueueingEntitlement>
        ) {
            if(!enabled) return

            Log.v(TAG, "onActiveSessionAndEntitlementsUpdated: calledFrom $calledFrom")
            Log.v(TAG, "onActiveSessionAndEntitlementsUpdated: queueingConfig $queueingConfig")
            Log.v(TAG, "onActiveSessionAndEntitlementsUpdated: userToken present ${userToken.isNotEmpty()}")
            Log.v(TAG, "onActiveSessionAndEntitlementsUpdated: activeSession $newActiveSession")
            Log.v(TAG, "onActiveSessionAndEntitlementsUpdated: entitlementMap $newEntitlementMap")

            // Iterating a copy means observers that register or unregister inside their callback
            // do not change the list being looped over.
            val eventObserverSnapshot = eventObservers.toMutableList()

            if(newActiveSession == null) {
                activeSessionMap.remove(queueingConfig.queueingBaseUrl)
            } else {
                activeSessionMap[queueingConfig.queueingBaseUrl] = newActiveSession
            }

            eventObserverSnapshot.forEach {
                it.onActiveSessionUpdated(queueingConfig, newActiveSession)
            }
        }





        internal fun registerObserver(observer: QueueingEventObserver) {
            // Duplicates are ignored, so each observer is notified once per update.
            if(!eventObservers.contains(observer)) {
                eventObservers.add(observer)
            }
        }

        internal fun unregisterObserver(observer: QueueingEventObserver) {
            eventObservers.remove(observer)
        }
    }
}
