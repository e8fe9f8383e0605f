package com.solleto.queueing

import com.solleto.queueing.dto.QueueingAddOn
import com.solleto.queueing.dto.QueueingAddOnInfo
import com.solleto.queueing.dto.QueueingAddOnPoiInfo
import com.solleto.queueing.dto.QueueingDayInfo
import com.solleto.queueing.dto.QueueingException
import com.solleto.queueing.dto.QueueingLocale
import com.solleto.queueing.dto.QueueingPoi
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingSiteInfo
import com.solleto.queueing.util.HttpUtils
import io.ktor.client.HttpClient
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.util.Collections

/**
 * An interface to communicate with the Queueing Guest web api calls to receive information about
 * POIs and Addons.
 */
class QueueingGuestService(val config: QueueingConfig) {
    /** The API path used to retrieve basic information about the current day  */
    private val DAY_URL_PATH = "/api/api/guest/day"

    /** The API path used to retrieve all POI information  */
    private val RIDES_URL_PATH = "/api/api/guest/rides"

    /** The API path used to retrieve all addons information  */
    private val ADDON_URL_PATH = "/api/api/guest/addons"

    /** Handles parsing JSON responses from the API endpoints  */
    private val jsonParser = Json { ignoreUnknownKeys = true }

    /** Used to manage network requests to the api endpoints  */
    private val httpClient: HttpClient
        get() = HttpUtils.createHttpClient()

    // IMPORTANT NOTES !!!!
    // These @Serializable should only be private here as it is used to specifically match the
    // JSON that the web API provides. Once the data is parsed, it is used to create
    // the matching non-serializable public classes.
    // There is no guarantee that these values match for each POI, so missing data falls back
    // to the defaults below.

    /** An interface between the parser and the POI information provided by the API  */
    @Serializable
    private data class PrivateQueueingPoiInfo(
        val id: String = "",
        val shortId: Int = -1,
        val name: String = "",
        val description: String = "",
        val poiType: String = "",
        val state: String = "",
        val useVirtualQueue: Boolean = false,
        val waitTimeMins: Double = 0.0,
        val images: List<String> = emptyList(),
        val tags: List<String> = emptyList()
    )

    /** An interface between the parser and the addon information provided by the API  */
    @Serializable
    private data class PrivateQueueingAddonRequires(
        val notIf: List<String> = emptyList()
    )

    /** An interface between the parser and the addon information provided by the API  */
    @Serializable
    private data class PrivateQueueingAddOnInfo(
        val id: String = "",
        val name: String = "",
        val description: String = "",
        val allPrequisites: List<String> = emptyList(),
        val requires: List<PrivateQueueingAddonRequires> = emptyList(),
        val lastChanged: String = "",
        val core: Boolean = false,
        val bundle: Boolean = false,
        val disabled: Boolean = false,
        val autoReserve: Boolean = false,
        val stock: Int?,
        val waitTimeModifierPercentage: Double?,
        val requiredDevices: Int = 0,
        val prices: Map<String, Double> = emptyMap(),
        val attractions: List<PrivateQueueingAddOnAttraction> = emptyList()
    )

    /** An interface between the parser and the POI information of an addon provided by the API  */
    @Serializable
    private data class PrivateQueueingAddOnAttraction(
        val id: String = "",
        val queueId: String = "",
        val quantity: Int = 0,
        val autoReserve: Boolean = false,
        val waitTimeModifierPercentage: Double?
    )

    /**
     * Function to get the siteInfo (basic information about the user's day based on open/close times)
     *
     * @return [QueueingSiteInfo] a parsed object made from the JSON feed
     */
    suspend fun getSiteInfo(): QueueingSiteInfo {
        val fullUrl = config.queueingBaseUrl + DAY_URL_PATH
        // The request sits outside the try, so its failures reach the caller unwrapped; only
        // parsing failures become a QueueingException.
        val allRidesJson = HttpUtils.getRequest(httpClient, url = fullUrl)
        try {
            // An empty body and an empty JSON array both count as "no data" and yield the default
            // site info instead of a parse attempt.
            if (allRidesJson.isNotEmpty() && allRidesJson != "[]") {
                return parseSiteInfo(allRidesJson)
            } else {
                // we were unable to get an updated siteInfo, so fall back to empty defaults
                return (QueueingSiteInfo(
                    QueueingDayInfo("", "", "", 0L),
                    QueueingLocale("", "", true, 0.0)
                ))
            }
        } catch (ex: Throwable) {
            // The original exception type is dropped; callers only see code -700 and the message.
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${ex.message}")
        }
    }

    /**
     * Function to parser out the information related to a user's day and the locale information
     *
     * @param jsonString is the string that was returned from the api web GET call
     * @return [QueueingSiteInfo] containing information related to the current day and locale
     */
    private fun parseSiteInfo(jsonString: String): QueueingSiteInfo {
        // The payload shape is defined in QueueingParserHelper, not by the private classes here.
        val rawData = jsonParser.decodeFromString<QueueingParserHelper.PrivateQueueingGuestData>(jsonString)
        val dayInfo = QueueingDayInfo(
            id = rawData.id,
            openTimeISO8601 = rawData.openTime,
            closingTimeISO8601 = rawData.closeTime,
            timezoneOffset = rawData.timeZoneOffset
        )
        val locale = QueueingLocale(
            currency = rawData.currency,
            currencySymbol = rawData.currencySymbol,
            includeTax = rawData.includeTax,
            taxRate = rawData.taxRate
        )
        return QueueingSiteInfo(dayInfo, locale)
    }

    /**
     * Function to return information about all of the pois related to the configuration.
     *
     * @return QueueingPoiInfo containing customized lists/maps for accessing poi information
     */
    suspend fun getAllPois(): QueueingPoiInfo {
        val fullUrl = config.queueingBaseUrl + RIDES_URL_PATH
        return freezeIt(callPoiApi(fullUrl))
    }

    /**
     * Read-only views of the parsed collections, so that no caller can change the shared result.
     */
    private fun freezeIt(poiInfo: QueueingPoiInfo): QueueingPoiInfo {
        return QueueingPoiInfo(
            Collections.unmodifiableList(poiInfo.poiList),
            Collections.unmodifiableMap(poiInfo.poiIdMap),
            Collections.unmodifiableMap(poiInfo.te2PoiIdMap)
        )
    }

    /**
     * Function to get the poi info of a single poi
     *
     * @param id is the string representing the id of the poi to get information for
     * @return QueueingPoiInfo that represents the information about the requested poi
     */
    suspend fun getPoiWithId(id: String): QueueingPoiInfo {
        val fullUrl = config.queueingBaseUrl + RIDES_URL_PATH + "/${id}"
        // The response is decoded as a JSON array by callPoiApi, so this endpoint must also return
        // a list. Unlike getAllPois, the result is not passed through freezeIt.
        return callPoiApi(fullUrl)
    }

    /**
     * Function to return information about all of the addons related to the configuration.
     *
     * @return QueueingAddOnInfo containing customized lists/maps for accessing addon information.
     *   Addons that depend on other addons also contain the pois of those addons.
     */
    suspend fun getAllAddons(): QueueingAddOnInfo {
        val fullUrl = config.queueingBaseUrl + ADDON_URL_PATH
        val addonInfo = callAddonApi(fullUrl)
        // This is reached only when the request and parsing succeed, so a failed refresh never
        // notifies listeners.
        QueueingManager.onAddonsChanged("QueueingGuestService", config, addonInfo.addonIdMap)
        return addonInfo
    }

    /**
     * Function to handle network retrievel and data parsing of the Pois from the given api web path.
     *
     * @param fullUrl is the Queueing Guest web api web path
     * @return QueueingPoiInfo containing customized lists/maps for accessing poi information
     */
    private suspend fun callPoiApi(fullUrl: String): QueueingPoiInfo {
        val poiList = mutableListOf<QueueingPoi>()
        // Linked maps keep the order the API returned the pois in.
        val poiIdMap = linkedMapOf<String, QueueingPoi>() // string key is poiId
        val te2PoiIdMap = linkedMapOf<String, QueueingPoi>() // string key is te2PoiId
        // The request sits outside the try, so only decoding and mapping errors are turned into
        // code -700.
        val allRidesJson = HttpUtils.getRequest(httpClient, url = fullUrl)
        try {
            parseAllRidesResponse(allRidesJson, poiList, poiIdMap, te2PoiIdMap)
        } catch (ex: Throwable) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${ex.message}")
        }
        // The results are copies, so they do not share the mutable builders filled above.
        return QueueingPoiInfo(poiList.toList(), poiIdMap.toMap(), te2PoiIdMap.toMap())
    }

    /**
     * Function to parse information provided by the API endpoint and convert to specific data types
     * that can be used easier when built with the Queueing library.
     *
     * @param jsonString is the string that was returned from the api web GET call
     * @param poiList is a mutable list that receives all of the parsed pois
     * @param poiIdMap is a mutable map where the key is the value of the poi's id
     * @param te2PoiIdMap is a mutable map where the key is the value of the poi's TE2 id
     */
    private fun parseAllRidesResponse(
        jsonString: String,
        poiList: MutableList<QueueingPoi>,
        poiIdMap: LinkedHashMap<String, QueueingPoi>,
        te2PoiIdMap: LinkedHashMap<String, QueueingPoi>
    ) {
        val allRides = jsonParser.decodeFromString<List<PrivateQueueingPoiInfo>>(jsonString)
        allRides.forEach { safeRide ->
            val poi = (
                QueueingPoi(
                    id = safeRide.id,
                    shortId = safeRide.shortId,
                    te2PoiId = parseForTe2PoiId(safeRide.tags),
                    name = safeRide.name,
                    description = safeRide.description,
                    poiType = QueueingParserHelper.parsePoiType(safeRide.poiType),
                    hasVirtualQueue = safeRide.useVirtualQueue,
                    state = QueueingParserHelper.parsePoiState(safeRide.state),
                    waitTimeMinutes = safeRide.waitTimeMins,
                    imagePaths = parseForPoiImagePaths(safeRide),
                    addons = listOf<QueueingAddOn>()
                )
            )
            poiList.add(poi)
            // A duplicate id keeps both pois in poiList, but the map holds the later one.
            poiIdMap[poi.id] = poi
            // Every poi without a te2_rideId tag gets the key "", so only the last such poi stays
            // reachable here. poiList still holds all of them.
            te2PoiIdMap[poi.te2PoiId] = poi
        }
    }

    /**
     * Creates a list of paths to images associated with a particular poi
     *
     * @param parsedPoi is the object parsed from the network call to get all pois
     * @return A list of paths (as strings) for images associated with a single poi. If there are
     *      not any, then an empty list should be returned.
     */
    private fun parseForPoiImagePaths(parsedPoi: PrivateQueueingPoiInfo): List<String> {
        val imageList = mutableListOf<String>()
        // Paths follow the order of the images list, since the index is part of each path.
        parsedPoi.images.forEachIndexed { index, image ->
            imageList.add(getPoiImagePath(parsedPoi.id, index, image))
        }
        return imageList
    }

    /**
     * Creates a single constructed path for a poi's image
     *
     * @param poiId is the associated poi's id
     * @param imageIndex is the position of the image in the array of images
     * @param imageId is an id used by the api to know if the image associated with the path will
     *      return successfully even when it is updated. This string should be appended to the end
     *      of the path
     * @return a string representing the path to retrieve the image associated with this poi
     */
    private fun getPoiImagePath(poiId: String, imageIndex: Int, imageId: String): String {
        // For poiId "r1", index 0 and image "abc" this gives base +
        // "/api/api/guest/rides/r1/images/0?v=abc". The index picks the image; the id only changes
        // the query string.
        return config.queueingBaseUrl + RIDES_URL_PATH + "/${poiId}/images/$imageIndex" + "?v=$imageId"
    }

    /**
     * Function to handle network retrievel and data parsing of the Addons from the given api web path.
     * It represents the QueueingAddOns in the order they are returned from the API endpoint.
     *
     * @param fullUrl is the Queueing Guest web api web path
     * @return QueueingAddOnInfo containing customized lists for accessing addon information.
     *      Addons that depend on other addons also contain the pois of those addons.
     */
    private suspend fun callAddonApi(fullUrl: String): QueueingAddOnInfo {
        val addonList = mutableListOf<QueueingAddOn>()
        val addonMap = linkedMapOf<String, QueueingAddOn>() // string key is addonId
        val allAddonsJson = HttpUtils.getRequest(httpClient, url = fullUrl)
        try {
            parseAllAddOnsResponse(allAddonsJson, addonList, addonMap)
        } catch (ex: Throwable) {
            throw QueueingException(QueueingException.UNKNOWN_ERROR_CODE, "Unknown error: ${ex.message}")
        }

        // Add the pois of each dependency addon to the addon that depends on it,
        // unless the addon already has that poi.
        addonList.forEach { addon ->
            addon.dependencies.forEach {
                // it -> addonId
                addonMap[it]?.poiMap?.let { poiMap ->
                    poiMap.entries.forEach {
                        // Merging happens after every addon is parsed, so a dependency listed
                        // later in the response still resolves. The addon's own entry for a poi id
                        // always wins. Because the list is walked in API order, a dependency that
                        // was itself merged earlier passes on the pois it inherited, but one
                        // merged later passes on only its own. Dependency ids missing from
                        // addonMap are skipped. The cast only works if poiMap is mutable;
                        // parseForPois builds a LinkedHashMap. The same instances sit in addonList
                        // and addonMap, so the change shows through both.
                        if (!addon.poiMap.containsKey(it.key)) {
                            (addon.poiMap as MutableMap<String, QueueingAddOnPoiInfo>)
                                .put(it.key, it.value)
                        }
                    }
                }
            }
        }
        return QueueingAddOnInfo(
            addonList.toList(),
            addonMap.toMap()
        )
    }

    /**
     * Function to parse information provided by the API endpoint and convert to specific data types
     * that can be used easier when built with the Queueing library.
     *
     * @param jsonString is the string that was returned from the api web GET call
     * @param addonList is a mutable list that contains all of the addons defined by the tenant id
     * @param addonMap is a mutable map where the key is the value of the addon's id
     */
    internal fun parseAllAddOnsResponse(
        jsonString: String,
        addonList: MutableList<QueueingAddOn>,
        addonMap: LinkedHashMap<String, QueueingAddOn>
    ) {
        // Unknown keys are ignored and most missing fields fall back to defaults. stock and
        // waitTimeModifierPercentage have no default, so a missing key fails decoding and ends as
        // a -700 error. An explicit null is accepted.
        val allAddatOns = jsonParser.decodeFromString<List<PrivateQueueingAddOnInfo>>(jsonString)
        allAddatOns.forEach { safeAddon ->
            val poiMap = parseForPois(safeAddon.attractions)
            // addon ids collected from the "notIf" entries of all requirements
            val dependencies = mutableListOf<String>()
            safeAddon.requires.forEach {
                // Entries from every requires item are concatenated. Duplicates are kept, and the
                // merge step tolerates them.
                dependencies.addAll(it.notIf)
            }
            val newAddon = QueueingAddOn(
                id = safeAddon.id,
                name = safeAddon.name,
                addonDescripion = safeAddon.description,
                addonType = QueueingParserHelper.parseAddonType(safeAddon.name),
                isCoreAddon = safeAddon.core,
                isAutoReserve = safeAddon.autoReserve,
                dependencies = safeAddon.allPrequisites,
                exclusionDependencies = dependencies,
                priceMap = safeAddon.prices,
                poiMap = poiMap,
                stock = safeAddon.stock ?: -1,
                lastChanged = safeAddon.lastChanged,
                isDisabled = safeAddon.disabled,
                isBundle = safeAddon.bundle,
                requiredDevices = safeAddon.requiredDevices,
                waitTimeModifierPercentage = safeAddon.waitTimeModifierPercentage
            )
            addonList.add(newAddon)
            // A duplicate addon id keeps both in addonList, but addonMap holds the later one.
            addonMap[newAddon.id] = newAddon
        }
    }

    /**
     * Function to parse out the identifier used for VQ calls from a list of tags
     *
     * @param tags is the list of tags associated with the poi
     * @return the string associated with the TE2 poi id
     */
    private fun parseForTe2PoiId(tags: List<String>): String {
        // We have to parse this out of the tags; we only rely on te2_rideId.
        tags.forEach {
            if (it.startsWith("te2_rideId:")) {
                // 11 is the length of "te2_rideId:", so "te2_rideId:1234" gives "1234". The first
                // matching tag wins.
                return it.substring(11) // need to get what is AFTER ':'
            }
        }

        // A poi with no te2_rideId tag gets an empty id.
        return ""
    }

    /**
     * Function to create a mapped collection of POIs associated with an Addon
     *
     * @param attractions is the list of raw data provided by the API
     * @return a linked hash map where the key to the map is the POI id
     */
    private fun parseForPois(attractions: List<PrivateQueueingAddOnAttraction>): Map<String, QueueingAddOnPoiInfo> {
        val poiInfoMap = linkedMapOf<String, QueueingAddOnPoiInfo>()
        attractions.forEach {
            val newAddonPoi = QueueingAddOnPoiInfo(
                poiId = it.id,
                queueId = it.queueId,
                quantity = it.quantity,
                isAutoReserve = it.autoReserve
            )
            // A repeated poi id replaces the earlier entry but keeps its original position. The
            // attraction's waitTimeModifierPercentage is not carried over.
            poiInfoMap[newAddonPoi.poiId] = newAddonPoi
        }
        return poiInfoMap
    }
}
