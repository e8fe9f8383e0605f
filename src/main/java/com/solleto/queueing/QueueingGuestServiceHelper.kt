/*
 * Decides which queueing addons a guest can buy, and builds a shopping cart that includes the
 * dependencies those purchases need. POI and addon lists come from a QueueingGuestService built
 * from the same config. mergePoisAndAddons then joins them so each POI carries the addons whose
 * poiMap names it. Upsell selection turns the session's core and non-core addon ids into full
 * addons, then filters candidates by disabled state, price, device needs, exclusions and
 * dependencies. Cart building starts at getBuyItemDependencies, which walks buy items in order and
 * mutates one shared cart list through the add*Dependencies helpers and addOrUpdateCartBuyItems,
 * so earlier items affect the checks for later ones.
 */
package com.solleto.queueing

import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingAddOnPriceInfo
import com.solleto.queueing.dto.QueueingBuyItem
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.util.Log

/**
 * Keeps no mutable state of its own; every cart method reads and changes only the lists and maps
 * passed to it.
 */
class QueueingGuestServiceHelper(private val config: QueueingConfig) {
    /**
     * Simple name of the runtime class, used as the tag on every log line written here.
     */
    private val TAG = this::class.java.simpleName
    /**
     * Built from the same config that getConfig returns, so fetched data and config always match.
     */
    private val guestService = QueueingGuestService(config)

    fun getConfig(): QueueingConfig {
        return config
    }

    /**
     * Calls the service twice in sequence, POIs first and then addons, and returns the addon info
     * unchanged next to POI info whose POIs carry their merged addons.
     */
    suspend fun getAllPoisWithAddOns(): Pair<QueueingPoiInfo, QueueingAddOnInfo> {

        val poiInfo = guestService.getAllPois()
        val addonInfo = guestService.getAllAddons()
        val poisWithAddons = mergePoisAndAddons(poiInfo.poiList, addonInfo.addonList)

        // LinkedHashMap keeps the order of poisWithAddons; if two POIs share an id or te2PoiId,
        // the later one replaces the earlier under that key.
        val poisMap = LinkedHashMap<String, QueueingPoi>()
        val te2idToPoiMap = LinkedHashMap<String, QueueingPoi>()
        poisWithAddons.forEach {
            poisMap[it.id] = it
            te2idToPoiMap[it.te2PoiId] = it
        }

        return Pair(QueueingPoiInfo(poisWithAddons, poisMap, te2idToPoiMap), addonInfo)
    }

    suspend fun getPoiAndAddOnsWithId(id: String): Pair<QueueingPoiInfo, QueueingAddOnInfo> {

        // Same flow as getAllPoisWithAddOns but for one id; copy replaces only poiList, so every
        // other field keeps what getPoiWithId returned.
        val poiInfo = guestService.getPoiWithId(id)
        val addonInfo = guestService.getAllAddons()
        val poisWithAddons = mergePoisAndAddons(poiInfo.poiList, addonInfo.addonList)

        return Pair(poiInfo.copy(poiList = poisWithAddons), addonInfo)
    }

    fun getAddonsForPurchase(
        activeSession: QueueingActiveSession?,
        allAddonsMap: Map<String, QueueingAddOn>,
        allPoiMap: Map<String, QueueingPoi>
    ): List<QueueingAddOn> {
        // A null session and a session whose isActive() is false are treated alike: everything
        // sellable is offered, with no dependency or exclusion checks.
        if (activeSession == null || !activeSession.isActive()) {
            return allAddonsMap.values.toList()
                .filter { !it.isDisabled && !it.isFree && it.requiredDevices == 0 && !it.allPoisUnavailable(allPoiMap) }
                .sortedBy {
                    it.name
                }
        } else {
            // With an active session, the choice goes through the dependency and exclusion rules
            // of the core getUpsellAddons overload.
            return getUpsellAddons(activeSession, allAddonsMap, allPoiMap)
        }
    }

    fun getAddonsForPurchase(
        activeSession: QueueingActiveSession?,
        allAddonsMap: Map<String, QueueingAddOn>,
        poi: QueueingPoi
    ): List<QueueingAddOn> {
        // This overload filters on isFree and the device count only; it does not call
        // allPoisUnavailable, so the poi argument matters only in the active-session branch.
        if (activeSession == null || !activeSession.isActive()) {
            return allAddonsMap.values.toList()
                .filter { !it.isDisabled && !it.isFree && it.requiredDevices == 0 }
                .sortedBy {
                    it.name
                }
        } else {
            // Candidates here are limited to the addons linked to this one POI, not to every addon
            // in the map.
            return getUpsellAddons(activeSession, poi, allAddonsMap)
        }
    }

    fun getUpsellAddons(
        activeSession: QueueingActiveSession,
        allAddonsMap: Map<String, QueueingAddOn>,
        allPoiMap: Map<String, QueueingPoi>
    ): List<QueueingAddOn> {


        // An empty POI map turns off the availability check, so every addon stays a candidate;
        // otherwise an addon is dropped when allPoisUnavailable(allPoiMap) returns true.
        val addonsTosell: MutableList<QueueingAddOn> = if (allPoiMap.isEmpty()) {
            allAddonsMap.values.toMutableList()
        } else {
            allAddonsMap.values.toList().filter {
                if (it.allPoisUnavailable(allPoiMap)) {
                    Log.v(TAG, "getUpsellAddons: Can't upsell ${it.id} ${it.name}: NO AVAILABLE POI FOR ADDON")
                    false
                } else {
                    true
                }
            }.toMutableList()
        }

        // Session ids with no entry in allAddonsMap are skipped silently, so they count neither as
        // cores nor as satisfied dependencies below.
        val sessionCoreAddons = mutableListOf<QueueingAddOn>()
        activeSession.getCoreAddons().forEach { sessionCoreAddon ->
            val addon = allAddonsMap[sessionCoreAddon]
            addon?.let {
                sessionCoreAddons.add(it)
            }
        }

        val sessionNonCoreAddons = mutableListOf<QueueingAddOn>()
        activeSession.getNonCoreAddons().forEach { sessionNonCoreAddon ->
            val addon = allAddonsMap[sessionNonCoreAddon]
            addon?.let {
                sessionNonCoreAddons.add(it)
            }
        }

        // The session quantity map is passed as-is and is used only for exclusion checks in the
        // core overload.
        return getUpsellAddons(
            sessionCoreAddons,
            sessionNonCoreAddons,
            activeSession.addonsQuantityMap,
            addonsTosell
        )
    }


    fun getUpsellAddons(
        activeSession: QueueingActiveSession,
        poi: QueueingPoi,
        allAddonsMap: Map<String, QueueingAddOn>
    ): List<QueueingAddOn> {
        val sessionCoreAddons = mutableListOf<QueueingAddOn>()
        activeSession.getCoreAddons().forEach { sessionCoreAddon ->
            val addon = allAddonsMap[sessionCoreAddon]
            addon?.let {
                sessionCoreAddons.add(it)
            }
        }

        val sessionNonCoreAddons = mutableListOf<QueueingAddOn>()
        activeSession.getNonCoreAddons().forEach { sessionNonCoreAddon ->
            val addon = allAddonsMap[sessionNonCoreAddon]
            addon?.let {
                sessionNonCoreAddons.add(it)
            }
        }
        // The list holds exactly one POI, so index 0 always exists; its addons are those whose
        // poiMap has this POI's id as a key.
        val addonsTosell: List<QueueingAddOn> =
            mergePoisAndAddons(listOf(poi), allAddonsMap.values.toList())[0].addons

        return getUpsellAddons(
            sessionCoreAddons,
            sessionNonCoreAddons,
            activeSession.addonsQuantityMap,
            addonsTosell
        )
    }


    fun getUpsellAddons(
        sessionCoreAddons: List<QueueingAddOn>,
        sessionNonCoreAddons: List<QueueingAddOn>,
        sessionAddonQuantityMap: Map<String, Int>,
        addonsToSell: List<QueueingAddOn>
    ): List<QueueingAddOn> {
        // An empty candidate list short-circuits before any session data is examined.
        if (addonsToSell.isEmpty()) {
            Log.v(TAG, "getUpsellAddons: Can't upsell. No addons found!")
            return emptyList()
        }

        // The checks below run in a fixed order, and the first one that fails skips the addon, so
        // only that reason is logged.
        val addonsThatCanBeSold = mutableListOf<QueueingAddOn>()

        for (addon in addonsToSell) {
            if (addon.isDisabled) {
                Log.v(TAG, "getUpsellAddons: Can't upsell ${addon.id} ${addon.name}: DISABLED")
                continue
            }

            // Zero price is judged by defaultPrice here, whereas the no-session path in
            // getAddonsForPurchase judges by isFree.
            if (addon.defaultPrice == 0.0) {
                Log.v(TAG, "getUpsellAddons: Can't upsell ${addon.id} ${addon.name}: $0")
                continue
            }

            if (addon.requiredDevices != 0) {
                Log.v(
                    TAG,
                    "getUpsellAddons: Can't upsell ${addon.id} ${addon.name}: requires a device"
                )
                continue
            }

            // Only session entries with a quantity above zero exclude; see hasAddonExclusion.
            if (hasAddonExclusion(addon.exclusionDependencies, sessionAddonQuantityMap)) {
                Log.v(
                    TAG,
                    "\"getUpsellAddons: Can't upsell ${addon.id} ${addon.name}: EXCLUDED from current session dependencies"
                )
                continue
            }

            // add the core addon if session has no core
            if (addon.isCoreAddon) {
                // With no core in the session, every enabled, priced, device-free core candidate
                // passes, even when several are offered at once.
                if (sessionCoreAddons.isEmpty()) {
                    Log.v(
                        TAG,
                        "getUpsellAddons: ADding  ${addon.id} ${addon.name}:  has no cores"
                    )
                    addonsThatCanBeSold.add(addon)
                } else {
                    // a core addon that a session core addon depends on can't be sold
                    var isParentOfSessionCore = false
                    // Example: the session core S lists dependencies [C1]; candidate core C1 is
                    // blocked, while core C2, which S does not list, is still offered.
                    for (sessionAddon in sessionCoreAddons) {
                        if (sessionAddon.dependencies.contains(addon.id)) {
                            Log.v(
                                TAG,
                                "getUpsellAddons: Can't upsell ${addon.id} ${addon.name}: CORE is parent of session core " +
                                        "addon ${sessionAddon.id} ${sessionAddon.name}"
                            )
                            isParentOfSessionCore = true
                            break
                        }
                    }
                    if (!isParentOfSessionCore) {
                        addonsThatCanBeSold.add(addon)
                    }
                }
                continue
            }

            // a non core addon can only be sold if all its dependencies are in the session
            val sessionCoreAddonsIds: HashSet<String> = sessionCoreAddons.map {
                it.id
            }.toHashSet()

            val sessionNonCoreAddonsIds: HashSet<String> = sessionNonCoreAddons.map {
                it.id
            }.toHashSet()

            // A non-core addon with an empty dependency list keeps this true and is always sold
            // once it passes the earlier checks.
            var sessionHasAddonDependencies = true
            for (addonDependency in addon.dependencies) {
                val sessionHasCoreDependency = sessionCoreAddonsIds.contains(addonDependency)
                val sessionHasNonCoreDependency = sessionNonCoreAddonsIds.contains(addonDependency)
                Log.v(
                    TAG,
                    "sessionHasAddonDependencies: $addonDependency :  sessionHasCoreDependency: $sessionHasCoreDependency" +
                            ": " +
                            " sessionHasNonCoreDependency: $sessionHasNonCoreDependency"
                )
                // A dependency may be met by either a core or a non-core session addon; one
                // missing dependency is enough to reject the addon.
                if (!sessionHasCoreDependency && !sessionHasNonCoreDependency) {
                    sessionHasAddonDependencies = false
                    Log.v(
                        TAG,
                        "getUpsellAddons: Can't upsell ${addon.id} ${addon.name}: dependency not in session $addonDependency"
                    )
                    break
                }
            }

            // regular addon, valid to buy, add this
            if (sessionHasAddonDependencies) {
                addonsThatCanBeSold.add(addon)
            }
        }

        // The result is rebuilt in name order (case-sensitive), so the order of addonsToSell does
        // not carry through.
        return addonsThatCanBeSold.sortedBy {
            it.name
        }
    }


    fun getPoiEntitlements(
        entitlements: List<QueueingEntitlement>,
        poi: QueueingPoi
    ): List<QueueingEntitlement> {
        // A POI with no merged addons can match no entitlement, so the result is empty without
        // looking at the entitlements.
        val poiAddons = poi.addons
        if (poiAddons.isEmpty()) {
            Log.v(TAG, "hasPoiAddon: WARNING: no addons set for POI ${poi}.id")
            return emptyList()
        }
        return getPoiEntitlements(entitlements, poiAddons)
    }

    fun getPoiEntitlements(
        entitlements: List<QueueingEntitlement>,
        poiAddons: List<QueueingAddOn>
    ): List<QueueingEntitlement> {
        // An entitlement belongs to the POI when its coreAddOnId equals one of the POI's addon
        // ids; the input order of entitlements is kept.
        val poiAddonsIds = poiAddons.map { it.id }.toHashSet()
        return entitlements.filter { poiAddonsIds.contains(it.coreAddOnId) }
    }

    fun hasPoiAddon(activeSession: QueueingActiveSession, poi: QueueingPoi): Boolean {
        val poiAddons = poi.addons
        if (poiAddons.isEmpty()) {
            Log.v(TAG, "hasPoiAddon: WARNING: no addons set for POI ${poi}.id")
            return false
        }
        // The session decides which addon ids count as available to the guest; the POI only
        // supplies candidate ids.
        return hasPoiAddon(activeSession.getAvailableAddons(), poiAddons)
    }

    fun hasPoiAddon(guestAvailableAddonIds: List<String>, poiAddons: List<QueueingAddOn>): Boolean {
        // Returns true at the first POI addon found among the guest ids; an empty POI list yields
        // false.
        poiAddons.forEach {
            if (guestAvailableAddonIds.contains(it.id)) {
                return true
            }
        }
        return false
    }

    fun getAddonsWithEntitlementStates(
        entitlements: Collection<QueueingEntitlement>,
        entitlementStates: HashSet<QueueingEntitlementState>
    ): List<String> {
        // Entitlements with an empty coreAddOnId are dropped; if two entitlements share a core
        // addon, its id appears twice in the result.
        return entitlements
            .filter { entitlement ->
                entitlement.state in entitlementStates && entitlement.coreAddOnId.isNotEmpty()
            }
            .map { it.coreAddOnId }
    }

    fun getAddOnPrice(addon: QueueingAddOn, ownedAddons: List<String>): QueueingAddOnPriceInfo {

        var escalatedPriceId = "default"
        // A missing "default" entry yields -1.0, which callers get back as the price when no owned
        // dependency has its own price.
        var escalatedPrice: Double = addon.priceMap["default"] ?: -1.0
        // the first owned dependency with its own price wins
        for (dependencyId in addon.dependencies) {
            if (!ownedAddons.contains(dependencyId)) {
                continue
            }

            // An owned dependency without its own priceMap entry is passed over, and the search
            // moves on to the next dependency.
            val dependencyPrice = addon.priceMap[dependencyId] ?: continue
            escalatedPrice = dependencyPrice
            escalatedPriceId = dependencyId
            break
        }
        // Example: dependencies [A, B], owned [B], priceMap {default=5.0, B=3.0}; A is not owned
        // and B is, so the result is ("B", 3.0).
        return QueueingAddOnPriceInfo(escalatedPriceId, escalatedPrice)
    }


    fun mergePoisAndAddons(
        pois: List<QueueingPoi>,
        addons: List<QueueingAddOn>
    ): List<QueueingPoi> {
        // Inverts addon.poiMap into POI id to addons; an addon listed under three POI ids lands in
        // three lists, and ids with no matching POI are never read.
        val poiIdToAddonsMap = mutableMapOf<String, MutableList<QueueingAddOn>>()
        addons.forEach { addon ->
            addon.poiMap.keys.forEach { poiId ->
                val addonsForEachPoi = poiIdToAddonsMap[poiId] ?: mutableListOf()
                addonsForEachPoi.add(addon)
                poiIdToAddonsMap[poiId] = addonsForEachPoi
            }
        }

        val poisWithAddons = mutableListOf<QueueingPoi>()
        // Output keeps the order and count of pois; a POI with no linked addons gets an empty list
        // rather than keeping its previous addons.
        pois.forEach { poi ->
            val addonsList = poiIdToAddonsMap[poi.id] ?: emptyList()
            // The copy gets its own list (toList), so later changes to the grouping map do not
            // reach the returned POIs.
            poisWithAddons.add(poi.copy(addons = addonsList.toList()))
        }

        return poisWithAddons
    }


    /**
     * Rebuilds the cart from nothing; the input buy items are never placed in it, because
     * addOrUpdateCartBuyItems creates new items or adds to existing quantities.
     */
    fun getBuyItemDependencies(
        buyItems: List<QueueingBuyItem>,
        allAddonsMap: Map<String, QueueingAddOn>,
        activeSession: QueueingActiveSession?
    ): List<QueueingBuyItem> {

        val finalCartBuyItems: MutableList<QueueingBuyItem> = mutableListOf()

        for (buyItem in buyItems) {
            // A buy item's itemId is looked up as an addon id; ids missing from allAddonsMap are
            // logged and left out of the cart.
            val coreAddOnId = buyItem.itemId

            val addon = allAddonsMap[coreAddOnId]
            if (addon == null) {
                Log.v(TAG, "getBuyItemDependencies: addon not found $coreAddOnId")
                continue
            }

            // Items are handled one at a time against the cart as it stands, so an exclusion only
            // sees addons placed by earlier items.
            if (addon.isCoreAddon) {
                addCoreAddonBuyDependencies(
                    buyItem,
                    addon,
                    allAddonsMap,
                    activeSession,
                    finalCartBuyItems
                )

            } else {
                addNonCoreAddonBuyDependencies(
                    buyItem,
                    addon,
                    allAddonsMap,
                    activeSession,
                    finalCartBuyItems
                )
            }
        }
        return finalCartBuyItems
    }

    /**
     * Method which adds purchase dependencies to the shopping cart addon buy items list
     *
     *  1- If coreAddon has no dependencies need to add to cart alone
     *  2- If coreAddon has dependencies or exclusions
     *      2b- check if we are purchasing because there is an active session or new session
     *      2a- we are adding to a session, need to merge the session addons into the buyitems for dependency checking
     *      2b- we are adding to a new session, no need to merge any buyitems, basically empty list
     *  3- now for each dependency in dependency list, check for availability in new/merged buyitems list
     *  4- add/update the cart buy items when all the checks pass.
     *
     *
     * @param coreBuyItem user selected buy item id and quantity
     * @param coreAddOn full addonobject of selected addon , for dependencies/exclusion dependencies
     * @param activeSession ActiveSession, may be null
     * @param finalCartBuyItems in/out value, shopping cart add on items
     */
    internal fun addCoreAddonBuyDependencies(
        coreBuyItem: QueueingBuyItem,
        coreAddOn: QueueingAddOn,
        allAddonsMap: Map<String, QueueingAddOn>,
        activeSession: QueueingActiveSession?,
        finalCartBuyItems: MutableList<QueueingBuyItem>
    ) {

        if (coreAddOn.dependencies.isEmpty() && coreAddOn.exclusionDependencies.isEmpty()) {
            // cool, nothing to do here, we can add the single core addon with the wanted quantiy to the cart
            Log.v(
                TAG,
                "addCoreAddonBuyDependencies: Adding coreAddon ${coreAddOn.id}. No dependencies or exclusion dependencies"
            )
            addOrUpdateCartBuyItems(coreBuyItem.itemId, coreBuyItem.quantity, finalCartBuyItems)
            return
        }

        // Snapshot of the cart before this item's dependencies are added; the exclusion check and
        // the no-session dependency count both use it, and session quantities never take part in
        // the exclusion check.
        val addonIdToQuantityMap = finalCartBuyItems.associate {
            it.itemId to it.quantity
        }

        /**
         * need to check the coreAddon has no exclusions in the buyItems list,
         * also applies to adding a new  core addon to existing session
         */
        if (hasAddonExclusion(coreAddOn.exclusionDependencies, addonIdToQuantityMap)) {
            Log.v(
                TAG,
                "addCoreAddonBuyDependencies: Removing coreAddon ${coreAddOn.id} from cart. Exclusion dependency found in cart."
            )
            return
        }


        // Without a session, dependencies are counted against the cart alone; the core item is
        // added last, so it is not yet in the snapshot used for the count.
        if (activeSession == null) { // adding to a new session, no check for session to merge
            addDependenciesToBuyItemsCart(
                coreAddOn.dependencies,
                coreBuyItem.quantity,
                addonIdToQuantityMap,
                allAddonsMap,
                finalCartBuyItems
            )

            addOrUpdateCartBuyItems(coreBuyItem.itemId, coreBuyItem.quantity, finalCartBuyItems)
        } else { // there is an active session
            // we need to merge the buy items , with the active session addons list
            val mergedSessionAndCartAddonQuantityMap =
                activeSession.addonsQuantityMap.toMutableMap()

            // Example: session {A=1}, cart {A=2, X=1} gives merged {A=3, X=1}; the session's own
            // map is not changed because toMutableMap made a copy.
            mergeAddonQuantityMap(addonIdToQuantityMap, mergedSessionAndCartAddonQuantityMap)

            Log.v(
                TAG,
                "addCoreAddonBuyDependencies: merging addon/quantity map " +
                        "\nmerged map: $mergedSessionAndCartAddonQuantityMap " +
                        "\ncart map: $addonIdToQuantityMap " +
                        "\nsession map: ${activeSession.addonsQuantityMap}"
            )

            // now this merged map will be used for getting the addon quantity checks
            addDependenciesToBuyItemsCart(
                coreAddOn.dependencies,
                coreBuyItem.quantity,
                mergedSessionAndCartAddonQuantityMap,
                allAddonsMap,
                finalCartBuyItems
            )

            // In both branches the core item is added after its dependencies, so a repeated core
            // id in buyItems adds to its quantity.
            addOrUpdateCartBuyItems(coreBuyItem.itemId, coreBuyItem.quantity, finalCartBuyItems)
        }

    }

    internal fun addNonCoreAddonBuyDependencies(
        buyItem: QueueingBuyItem,
        addon: QueueingAddOn,
        allAddonsMap: Map<String, QueueingAddOn>,
        activeSession: QueueingActiveSession?,
        finalCartBuyItems: MutableList<QueueingBuyItem>
    ) {

        // Same cart snapshot as in the core path; here it drives the exclusion check, and the
        // no-session dependency count.
        val addonIdToQuantityMap = finalCartBuyItems.associate {
            it.itemId to it.quantity
        }

        /**
         * need to check the addon has no exclusions in the buyItems list.
         */
        if (hasAddonExclusion(addon.exclusionDependencies, addonIdToQuantityMap)) {
            Log.v(
                TAG,
                "addNonCoreAddonBuyDependencies: Removing addon ${addon.id} from cart. Exclusion dependency found in cart."
            )
            return
        }


        // A new session needs its dependencies counted by quantity and possibly a free core addon
        // so that the session has a core to start from.
        if (activeSession == null) // adding to a new session, no check for session to merge
        {
            addDependenciesToBuyItemsCart(
                addon.dependencies,
                buyItem.quantity,
                addonIdToQuantityMap,
                allAddonsMap,
                finalCartBuyItems
            )

            // if we are adding a new session, need to check if a free core session needs to be added
                val addonsForFreeCoreAddition = finalCartBuyItems.associate {
                    it.itemId to it.quantity
                }
            // The map is rebuilt after dependencies were added, so a core pulled in as a
            // dependency counts as present and stops a free core from being added.
            addFreeCoreAddonIfNeeded(addonsForFreeCoreAddition, allAddonsMap, finalCartBuyItems)
            addOrUpdateCartBuyItems(buyItem.itemId, buyItem.quantity, finalCartBuyItems)
        } else {
            // With an active session, no free core is added here, and dependencies are only filled
            // in when missing from session and cart together.
            val mergedSessionAndCartAddonQuantityMap =
                activeSession.addonsQuantityMap.toMutableMap()
            mergeAddonQuantityMap(addonIdToQuantityMap, mergedSessionAndCartAddonQuantityMap)

            Log.v(
                TAG,
                "addNonCoreAddonBuyDependencies: checking for free core addon merging addon/quantity map " +
                        "\nmerged map: $mergedSessionAndCartAddonQuantityMap " +
                        "\ncart map: $addonIdToQuantityMap " +
                        "\nsession map: ${activeSession.addonsQuantityMap}"
            )
            // Each missing dependency is added with quantity 1, whatever buyItem.quantity is;
            // dependencies with a positive merged quantity are left untouched.
            addDependenciesToBuyItemsCartIfDoesntExists(
                addon.dependencies,
                1,
                mergedSessionAndCartAddonQuantityMap,
                allAddonsMap,
                finalCartBuyItems
            )
            Log.v(
                TAG,
                "addNonCoreAddonBuyDependencies: after dependency check" +
                        "\nfinalCartBuyItems map: $finalCartBuyItems " +
                        "\nmergedSessionAndCartAddonQuantityMap: $mergedSessionAndCartAddonQuantityMap"
            )

            addOrUpdateCartBuyItems(buyItem.itemId, buyItem.quantity, finalCartBuyItems)
        }
    }

    private fun mergeAddonQuantityMap(
        from: Map<String, Int>,
        to: MutableMap<String, Int>
    ) {
        // Sums quantities into the target: from {A=2} into {A=1, B=4} leaves {A=3, B=4}; keys only
        // in the source are copied across.
        from.forEach { (addonId, addonQuantity) ->
            // we need to merge the buy items , with the cart items list
            if (to.containsKey(addonId)) {
                // The non-null assertion holds because containsKey was checked on the line above.
                to[addonId] = addonQuantity + (to[addonId]!!)
            } else {
                to[addonId] = addonQuantity
            }
        }
    }


    internal fun addDependenciesToBuyItemsCartIfDoesntExists(
        addonDependencies: List<String>,
        addonDependencyQuantity: Int,
        addonIdToQuantityMap: Map<String, Int>,
        allAddonsMap: Map<String, QueueingAddOn>,
        finalCartBuyItems: MutableList<QueueingBuyItem>
    ): Boolean {
        var addedSomeDependency = false
        addonDependencies.forEach { depId ->
            val addonQuantity = addonIdToQuantityMap[depId] ?: 0

            // An absent id counts as 0, so any dependency with no positive quantity gets an entry
            // added or raised by the given quantity.
            if (addonQuantity <= 0) {
                addedSomeDependency = true

                addOrUpdateCartBuyItems(
                    depId,
                    addonDependencyQuantity,
                    finalCartBuyItems
                )
            }

        }
        return addedSomeDependency
    }


    internal fun addDependenciesToBuyItemsCart(
        addonDependencies: List<String>,
        addonDependencyQuantity: Int,
        addonIdToQuantityMap: Map<String, Int>,
        allAddonsMap: Map<String, QueueingAddOn>,
        finalCartBuyItems: MutableList<QueueingBuyItem>
    ): Boolean {
        var addedSomeDependency = false
        // Each dependency is topped up to cover the parent quantity, after subtracting what other
        // cart addons already use of it.
        addonDependencies.forEach { depId ->
            var availableQuantity =
                getAddonAvailableQuantity(
                    depId,
                    addonIdToQuantityMap,
                    allAddonsMap
                )
            // A negative available quantity means other addons already use more than exists;
            // clamping to 0 makes the full parent quantity get added.
            if (availableQuantity < 0) {
                availableQuantity = 0
            }

            // Example: parent quantity 2 and dependency available 1 adds 1 more; with available 3
            // the result is negative and nothing is added.
            val addonQuantity = addonDependencyQuantity - availableQuantity
            /* addonQuantity can be zero, if the buyitems for the dependency addon is greater than of equal to
               the parent addon quantity
             */
            if (addonQuantity > 0) {
                addedSomeDependency = true
                addOrUpdateCartBuyItems(
                    depId,
                    addonQuantity,
                    finalCartBuyItems
                )
            }
        }
        return addedSomeDependency
    }

    internal fun addFreeCoreAddonIfNeeded(
        addonIdToQuantityMap: Map<String, Int>,
        allAddonsMap: Map<String, QueueingAddOn>,
        finalCartBuyItems: MutableList<QueueingBuyItem>
    ): Boolean {
        // first we have to check if we need to add a free core addon to the buyitems, for adding a free addon
        // to start the session if no core addons present
        // find a core addon id with a free price
        // if no core addons , then we need to add a free core addon as the first item
        //
        for ((addonId, _) in addonIdToQuantityMap) {
            // Any core addon already in the cart, whatever its quantity, is enough to skip the
            // free-core search.
            val exclusionAddon = allAddonsMap[addonId]
            if (exclusionAddon != null && exclusionAddon.isCoreAddon) {
                Log.v(
                    TAG,
                    "addFreeCoreAddonIfNeeded: Found a core addon to start the active session!"
                )
                return false
            }
        }

        // no core addons found, we can add a free core addon to the buy items to start the session
        var freeCoreAddonId = ""
        // The first match in the map's iteration order is taken, so with several free cores the
        // order of allAddonsMap decides which one is added.
        for ((_, addon) in allAddonsMap) {
            if (addon.isCoreAddon && !addon.isDisabled && addon.defaultPrice == 0.0) {
                // found a core addon with a default price of $0
                freeCoreAddonId = addon.id
                break
            }
        }

        if (freeCoreAddonId.isEmpty()) {
            Log.w(
                TAG,
                "addFreeCoreAddonIfNeeded: unable to find free core addon in system!!!"
            )
            return false
        }

        // A single free core is added; if it is already in the cart, its quantity goes up by 1.
        addOrUpdateCartBuyItems(
            freeCoreAddonId,
            1,
            finalCartBuyItems
        )
        return true
    }


    internal fun addOrUpdateCartBuyItems(
        addonId: String,
        quantity: Int,
        finalCartBuyItems: MutableList<QueueingBuyItem>
    ) {
        var addonIdExists = false
        // Only the first item with a matching id is updated, so the cart keeps at most one entry
        // per id when all additions go through here.
        for (item in finalCartBuyItems) {
            if (item.itemId == addonId) {
                addonIdExists = true
                val updatedQuantity = item.quantity + quantity
                Log.v(
                    TAG,
                    "addOrUpdateCartBuyItems: updating cart buy item $item" +
                            ":  old quantity: ${item.quantity} new quantity: $updatedQuantity"
                )
                // Changes the item in place; QueueingBuyItem.quantity must be mutable, and any
                // holder of that item sees the new value.
                item.quantity = updatedQuantity

                break
            }
        }

        if (!addonIdExists) {
            // A new entry is appended at the end, so cart order follows the order in which ids
            // were first added.
            val newCartItem = QueueingBuyItem(addonId, quantity)
            Log.v(
                TAG,
                "addOrUpdateCartBuyItems: adding new cart item: $newCartItem"
            )
            finalCartBuyItems.add(newCartItem)
        }
    }


    internal fun getAddonAvailableQuantity(
        addonId: String,
        addonsToQuantity: Map<String, Int>,
        allAddonsMap: Map<String, QueueingAddOn>
    ): Int {
        // An absent or non-positive quantity is returned at once, without checking what other
        // addons use.
        var total = addonsToQuantity[addonId] ?: 0
        if (total <= 0) {
            Log.v(
                TAG,
                "getAddonAvailableQuantity: $addonId : $total"
            )
            return total
        }

        // Example: {A=3, B=2, C=2}, where B and C both depend on A, gives 3 - 2 - 2 = -1 for A;
        // entries whose ids are not in allAddonsMap are ignored.
        addonsToQuantity.forEach { (addonIdFromCart, quantity) ->
            if (addonIdFromCart != addonId) {
                val fullAddon = allAddonsMap[addonIdFromCart]
                if (fullAddon == null) {
                    return@forEach
                }

                if (fullAddon.dependencies.contains(addonId)) {
                    Log.v(
                        TAG,
                        "isAddonAvailable: "
                    )
                    total -= quantity
                }
            }
        }

        Log.v(
            TAG,
            "getAddonAvailableQuantity: $addonId : $total"
        )
        return total
    }

    /**
     * Helper method to check if the addon to check the quantity of  has any exclusion dependencies in the finalcartbuyitems,
     * if quantity is over 0
     */
    internal fun hasAddonExclusion(
        addonExclusionDependencies: List<String>,
        addonIdToQuantityMap: Map<String, Int>
    ): Boolean {
        addonExclusionDependencies.forEach { addonId ->
            val addonKeysQuantity = addonIdToQuantityMap[addonId] ?: -1
            // Absent ids map to -1, and an entry with quantity 0 does not exclude either; only a
            // positive quantity does.
            if (addonKeysQuantity > 0) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * All four comparators compare ignoring case, so "abc" and "ABC" are equal and their
         * relative order comes from the stable sort.
         */
        val POI_NAME_COMPARATOR = Comparator<QueueingPoi> { poi1, poi2 ->
            poi1.name.compareTo(poi2.name, true)
        }

        val POI_ID_COMPARATOR = Comparator<QueueingPoi> { poi1, poi2 ->
            poi1.id.compareTo(poi2.id, true)
        }

        val ADDON_NAME_COMPARATOR = Comparator<QueueingAddOn> { addon1, addon2 ->
            addon1.name.compareTo(addon2.name, true)
        }

        val ADDON_ID_COMPARATOR = Comparator<QueueingAddOn> { addon1, addon2 ->
            addon1.id.compareTo(addon2.id, true)
        }

        // util sort method
        fun sortPois(
            poiList: List<QueueingPoi>,
            sortComparator: Comparator<QueueingPoi>, reverseSort: Boolean
        ): List<QueueingPoi> {
            // Lists of size 0 or 1 are returned as the same instance; longer lists produce a new
            // sorted list.
            var sortedPois = poiList
            if (poiList.size > 1) {
                sortedPois = if (reverseSort) {
                    // asReversed gives a reversed view over the freshly sorted copy, so the
                    // caller's list is never reordered.
                    poiList.sortedWith(sortComparator).asReversed()
                } else {
                    poiList.sortedWith(sortComparator)
                }
            }
            return sortedPois
        }

        // util sort method
        fun sortAddons(
            addons: List<QueueingAddOn>,
            sortComparator: Comparator<QueueingAddOn>, reverseSort: Boolean
        ): List<QueueingAddOn> {
            // Works the same way as sortPois, but for addons: short lists come back unchanged, and
            // longer ones are sorted into a new list, reversed when reverseSort is true.
            var sortedAddons = addons
            if (addons.size > 1) {
                sortedAddons = if (reverseSort) {
                    addons.sortedWith(sortComparator).asReversed()
                } else {
                    addons.sortedWith(sortComparator)
                }
            }
            return sortedAddons
        }
    }


}
