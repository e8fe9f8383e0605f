/*
 * Serves per-venue feature flags and URLs from Firebase Remote Config, where each venue's settings
 * are one JSON string stored under an environment-prefixed key such as PROD_<venueId>. init must
 * run first: it records the module config, then on a background coroutine builds a local defaults
 * JSON for every venue, registers those defaults with Firebase, completes a deferred and schedules
 * a fetch worker. Each public is* and get* getter goes through getRemoteBoolean or
 * getRemoteString. The first such call blocks on that deferred; each call then layers remote
 * values over local defaults and, for two-part ids in a multi-venue app, over the parent venue's
 * JSON. Errors while reading or parsing are logged and turn into false or the caller's default
 * instead of being thrown.
 */
package io.te2.refapp.remote_config

import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import io.te2.defaults.DefaultsModuleConfig

import org.json.JSONObject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * As a Kotlin object its state is process-wide; every getter reads the shared venueId and
 * localDefaults that init sets.
 */
object RemoteConfigRepository {

    /**
     * Venues whose defaults init builds and that isEnabledInAnyVenue checks; lateinit, so reading
     * it before init throws UninitializedPropertyAccessException.
     */
    lateinit var venueIdList: List<String>
    /**
     * Venue used by the single-venue getters, taken from singleVenueId and possibly collapsed to
     * GV or VRTP by init; like venueIdList it cannot be read before init.
     */
    lateinit var venueId: String
    /**
     * Fallbacks for getRemoteString, copied from the module config by init; the two base URLs are
     * not written into the defaults JSON, so they apply unless the remote venue JSON carries those
     * keys.
     */
    private lateinit var diningReservationBaseURLDefaults: String
    private lateinit var foodAndBevStoreBaseURLDefaults: String
    private lateinit var accessoPayInitUrlDefault: String
    private lateinit var accessoPayMerchantIdDefault: String
    private var multiVenueVRTPParkPrefix: String? = null
    /**
     * Gates the parent-venue merge in getRemoteConfigJson.
     */
    private var isMultiVenueApp: Boolean = false
    private var setDefaultsTask: Task<Void>? = null
    /**
     * Placeholder that getRemoteURL replaces according to the environment.
     */
    private const val PARAMETER_URL_ENVIRONMENT = "{{env}}"
    private const val buildType = "release"
    /**
     * Fixed at PROD, so every remote config key is prefixed PROD_ and getRemoteURL always takes
     * its PROD branch.
     */
    private val environment = Te2Environment.PROD

    /**
     * Becomes true after a getter has waited for the deferred, so later reads skip the wait.
     */
    var defaultsHaveBeenSet = false

    /**
     * Volatile so the coroutine launched by init, on another thread, sees the flag that
     * getFirebaseRemoteConfig checks.
     */
    @Volatile
    private var initFunctionCalled = false
    private const val KEY_SHOW_FAST_TRACK_TICKET_VALIDATION = "ShowFastTrackTicketValidation"
    private const val KEY_SHOW_FAST_TRACK_TICKET_BARCODE_SCANNER = "ShowFastTrackTicketBarcodeScanner"
    private const val KEY_SHOW_FOOD_AND_BEV = "ShowFoodAndBev"
    private const val KEY_SHOW_RESERVE_DINING = "ShowReserveDining"
    private const val KEY_SHOW_FOOD_AND_BEV_DISCOUNTS = "ShowFoodAndBevDiscounts"
    private const val KEY_SHOW_FOOD_AND_BEV_DINING_PLANS = "ShowFoodAndBevDiningPlans"
    private const val KEY_SHOW_FOOD_AND_BEV_LOCATION_VERIFICATION =
        "FoodAndBeverageLocationVerification"
    private const val KEY_USER_PREFERENCES = "ShowUserPreferences"
    private const val KEY_SHOW_TICKETS = "ShowTickets"
    private const val KEY_ANONYMOUS_GATED_RIDE_WAIT_TIMES = "AnonymousGatedWaitTimes"
    private const val KEY_LOCATION_GATED_RIDE_WAIT_TIMES = "LocationGatedWaitTimes"
    private const val KEY_TAKEOVER = "Takeover"
    private const val KEY_STRIPE = "Stripe"
    private const val KEY_BRAINTREE = "BrainTree"
    private const val KEY_ACCESSOPAY = "AccessoPay"
    private const val KEY_ACCESSOPAY_INIT_URL = "AccessoPayUrl"
    private const val KEY_ACCESSOPAY_MERCHANT_ID = "AccessoPayMerchantId"
    private const val KEY_ORDER_HISTORY = "OrderHistory"
    private const val KEY_SUPPORTS_FAST_TRACK = "SupportsFastTrack"
    private const val KEY_GOOGLE_PAY_ENABLED = "GooglePay"
    private const val KEY_SHOW_DEFAULT_HOME_MESSAGE = "ShowDefaultHomeMessage"
    private const val KEY_VENUES_SHOW_DEFAULT_HOME_MESSAGE = "ShowDefaultHomeMessage"
    private const val KEY_FOOD_AND_BEV_STORE_BASE_URL = "FoodAndBevStoreBaseURL"
    private const val KEY_DINING_RESERVATION_BASE_URL = "DiningReservationBaseURL"

    private const val KEY_SHOW_FOOD_AND_BEV_SALES_TAX = "ShowFoodAndBevSalesTax"
    private const val KEY_SHOW_FOOD_AND_BEV_SUBTOTAL = "ShowFoodAndBevSubtotal"

    private const val KEY_REQUIRE_PHONE_NUMBER_FOR_USER = "RequirePhoneNumberForUser"
    private const val KEY_REQUIRE_DOB_FOR_USER = "RequireDOB"

    private const val KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED = "FoodAndBevUserSignInRequired"

    const val TAG = "RemoteConfigRepository"
    /**
     * Maps PROD_<venueId> to that venue's defaults JSON string; empty until init's coroutine
     * replaces it, after which getRemoteConfigJson layers remote values over it.
     */
    var localDefaults: Map<String, String> = mapOf()
    /**
     * Completed by init's coroutine after the defaults are registered; getters block on it before
     * their first read.
     */
    var firebaseRemoteConfigDeferred = CompletableDeferred<Unit>()

    /**
     * Like the other is* getters, reads one key from the current venue's merged JSON via
     * getRemoteBoolean and yields false when the key is missing or not a JSON boolean.
     */
    fun isGooglePayEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_GOOGLE_PAY_ENABLED)
    }

    fun isFoodAndBeverageEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FOOD_AND_BEV)
    }

    fun isReserveDiningEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_RESERVE_DINING)
    }

    fun isFoodAndBevUserSignInRequired(): Boolean {
        return getRemoteBoolean(venueId, KEY_FOOD_AND_BEV_USER_SIGNIN_REQUIRED)
    }

    fun isFastTrackTicketValidation(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FAST_TRACK_TICKET_VALIDATION)
    }

    fun isFastTrackTicketBarcodeScanner(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FAST_TRACK_TICKET_BARCODE_SCANNER)
    }

    fun isFoodAndBeverageDiscountsEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FOOD_AND_BEV_DISCOUNTS)
    }

    fun isFoodAndBeverageDiningPlansEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FOOD_AND_BEV_DINING_PLANS)
    }

    fun isFoodAndBeverageLocationVerificationEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FOOD_AND_BEV_LOCATION_VERIFICATION)
    }

    fun isUserPreferencesEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_USER_PREFERENCES)
    }

    fun isTicketingEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_TICKETS)
    }


    fun isAnonymousGatedRideWaitTimesEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_ANONYMOUS_GATED_RIDE_WAIT_TIMES)
    }

    fun isLocationGatedRideWaitTimesEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_LOCATION_GATED_RIDE_WAIT_TIMES)
    }

    fun isTakeoverEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_TAKEOVER)
    }

    fun isStripeEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_STRIPE)
    }

    fun isBrainTreeEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_BRAINTREE)
    }

    fun isAccessoPayEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_ACCESSOPAY)
    }

    fun isOrderHistoryEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_ORDER_HISTORY)
    }

    /**
     * The default comes from createDefaultsJsonObjectPair, which decides it per venue when
     * supportsFastTrackVenues is non-empty.
     */
    fun isFastTrackEnabled(): Boolean {
        return getRemoteBoolean(venueId, KEY_SUPPORTS_FAST_TRACK)
    }

    /**
     * When showHomeDefaultMessageVenues is non-empty, the default is true only for venues absent
     * from that list.
     */
    fun isHomeDefaultMessageShown(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_DEFAULT_HOME_MESSAGE)
    }

    fun isFoodAndBeverageShowSalesTax(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FOOD_AND_BEV_SALES_TAX)
    }

    fun isFoodAndBeverageShowSubtotal(): Boolean {
        return getRemoteBoolean(venueId, KEY_SHOW_FOOD_AND_BEV_SUBTOTAL)
    }

    fun isPhoneNumberForUserRequired(): Boolean {
        return getRemoteBoolean(venueId, KEY_REQUIRE_PHONE_NUMBER_FOR_USER)
    }

    fun isDOBRequired(): Boolean {
        return getRemoteBoolean(venueId, KEY_REQUIRE_DOB_FOR_USER)
    }

    /**
     * This key is not in the local defaults JSON, so unless the remote venue JSON has it,
     * getString throws and the init default is returned.
     */
    fun getFoodAndBevStoreBaseURL(): String {
        return getRemoteString(venueId, KEY_FOOD_AND_BEV_STORE_BASE_URL, foodAndBevStoreBaseURLDefaults)
    }

    fun getDiningReservationBaseURL(): String {
        return getRemoteString(venueId, KEY_DINING_RESERVATION_BASE_URL, diningReservationBaseURLDefaults)
    }

    /**
     * Unlike the base URLs, this key is in the defaults JSON, so it resolves from there even
     * without a remote value; the field fallback is used only if the lookup throws.
     */
    fun getAccessoPayInitUrl(): String {
        return getRemoteString(venueId, KEY_ACCESSOPAY_INIT_URL, accessoPayInitUrlDefault)
    }

    fun getAccessoPayMerchantId(): String {
        return getRemoteString(venueId, KEY_ACCESSOPAY_MERCHANT_ID, accessoPayMerchantIdDefault)
    }

    /**
     * Example: environment PROD and venueId ABC_X give PROD_ABC_X, the key used both in Firebase
     * and in localDefaults.
     */
    private fun getRemoteConfigKey(environment: Te2Environment, venueId: String): String {
        return "${environment.key}_$venueId"
    }

    /**
     * The key string is the prefix of remote config keys and, lowercased, the value getRemoteURL
     * inserts.
     */
    private enum class Te2Environment(val key: String) {
        PROD("PROD"),
        QA("QA"),
        STAGE("STAGE"),
        DEV("DEV");
    }

    /**
     * Builds a venue's effective settings in layers, later ones winning per key: parent venue
     * JSON, then local defaults, then the venue's remote JSON. Example: for ABC_X in a multi-venue
     * app, values under PROD_ABC_X override the local defaults for ABC_X, and that result
     * overrides the recursively computed JSON for ABC. Invalid JSON at any layer throws
     * JSONException to the caller.
     */
    private fun getRemoteConfigJson(environment: Te2Environment, venueId: String): JSONObject {
        val venueCodes = venueId.split('_')
        val remoteConfigKey = getRemoteConfigKey(environment, venueId)
        // Firebase returns the default registered by init when no fetched value exists, so this is
        // either the local defaults JSON or a fetched replacement.
        val venueJsonString = getFirebaseRemoteConfig().getString(remoteConfigKey)
        val venueJson = JSONObject(venueJsonString)
        var combinedJson: JSONObject = venueJson
        // Remote keys are copied over the local JSON, so keys present only in the defaults survive
        // while shared keys take the remote value.
        localDefaults[remoteConfigKey]?.let {
            val localVenueJson = JSONObject(it)
            overwriteValuesWith(localVenueJson, venueJson)
            combinedJson = localVenueJson
        }
        // Only merge the parent venue json if venueID is two-part and the app is multi-venue
        if (venueCodes.size == 2 && isMultiVenueApp)  {
            // A three-part id such as A_B_C skips this merge because the check needs exactly two
            // parts, and the recursion stops because the parent id contains no underscore.
            val parentVenueID = venueCodes[0]
            val parentVenueJson = getRemoteConfigJson(environment, parentVenueID)
            overwriteValuesWith(parentVenueJson, combinedJson)
            combinedJson = parentVenueJson
        }
        return combinedJson
    }

    /**
     * Mutates target in place: every key of otherValues replaces or adds to target, and target's
     * other keys are kept.
     */
    private fun overwriteValuesWith(target: JSONObject, otherValues: JSONObject) {
        otherValues.keys().forEach {
            target.put(it, otherValues[it])
        }
    }

    /**
     * Any exception, including a missing key (JSONException) or a non-Boolean value such as the
     * string "true" (ClassCastException), is printed and the result stays false.
     */
    private fun getRemoteBoolean(venueId: String, key: String): Boolean {
        var result = false

        try {
            if (!defaultsHaveBeenSet) {
                // Blocks the calling thread until init's coroutine completes the deferred; once
                // the flag below is set, later calls skip this.
                runBlocking(Dispatchers.Default) {
                    firebaseRemoteConfigDeferred.await()
                }
                defaultsHaveBeenSet = true
            }
            result = getRemoteConfigJson(environment, venueId).get(key) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Same wait and merge as getRemoteBoolean, but returns defaultValue on any exception, such as
     * a missing key.
     */
    private fun getRemoteString(venueId: String, key: String, defaultValue: String): String {
        var result = defaultValue

        try {
            if (!defaultsHaveBeenSet) {
                runBlocking(Dispatchers.Default) {
                    firebaseRemoteConfigDeferred.await()
                }
                defaultsHaveBeenSet = true
            }
            result = getRemoteConfigJson(environment, venueId).getString(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Reads a top-level Firebase key rather than a venue JSON, falling back to baseURLDefaults
     * when the value is empty. Under PROD the placeholder and its trailing dot are removed, so
     * {{env}}.api becomes api; other environments insert the lowercase name, giving qa.api for QA.
     * Under PROD a placeholder not followed by a dot is left as it is.
     */
    private fun getRemoteURL(key: String, baseURLDefaults: String): String {
        val remoteURLString: String =  getFirebaseRemoteConfig().getString(key)
        var result: String = remoteURLString.ifEmpty { baseURLDefaults }
        if(result.contains(PARAMETER_URL_ENVIRONMENT)) {
            if(environment != Te2Environment.PROD) {

                result = result.replace(PARAMETER_URL_ENVIRONMENT, environment.key.lowercase())
            } else {
                result = result.replace("$PARAMETER_URL_ENVIRONMENT.", "")
            }
        }
        return result
    }

    /**
     * Guards all Firebase access here: throws IllegalStateException until init has set
     * initFunctionCalled.
     */
    internal fun getFirebaseRemoteConfig(): FirebaseRemoteConfig {
        if (!initFunctionCalled) {
            throw IllegalStateException("Please call Init First to set defaults")
        }
        return FirebaseRemoteConfig.getInstance()
    }

    /**
     * Must be called before any getter. Fields are set synchronously; the returned Job tracks the
     * background work that builds and registers defaults, completes the deferred and enqueues
     * RemoteConfigFetchWorker.
     */
    fun init(defaultsModuleConfig: DefaultsModuleConfig, context: Context): Job {
        // Set first so the getFirebaseRemoteConfig calls inside the coroutine do not throw.
        initFunctionCalled = true

        venueId = defaultsModuleConfig.singleVenueId
        multiVenueVRTPParkPrefix = defaultsModuleConfig.singleVenueId
        foodAndBevStoreBaseURLDefaults = defaultsModuleConfig.foodAndBevStoreBaseURL
        diningReservationBaseURLDefaults = defaultsModuleConfig.diningReservationBaseURL
        accessoPayInitUrlDefault = defaultsModuleConfig.accessoPayInitUrl
        accessoPayMerchantIdDefault = defaultsModuleConfig.accessoPayMerchantId
        isMultiVenueApp = defaultsModuleConfig.isMultiVenue

        // Case-sensitive prefix collapse: any id beginning with GV is stored as GV and one
        // beginning with VRTP as VRTP, so defaults and remote lookups use PROD_GV or PROD_VRTP.
        if (venueId.startsWith("GV", false)) {
            venueId = "GV"
        }
        if (venueId.startsWith("VRTP",false)) {
            venueId = "VRTP"
        }
        venueIdList = defaultsModuleConfig.venueIdList
        // GlobalScope.launch runs on Dispatchers.Default; exceptions are caught inside, so the Job
        // completes normally after logging one.
        val remoteConfigJob =  GlobalScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Obtains the Firebase instance on an IO thread before the calls below.
                    getFirebaseRemoteConfig()
                }

                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .build()
                // Applies default fetch settings; the returned task is not awaited.
                getFirebaseRemoteConfig().setConfigSettingsAsync(configSettings)

                // Insertion-ordered; if venueId also appears in venueIdList, the later put
                // replaces the entry under the same key with a string built from the same config.
                val mutableLocalDefaults = LinkedHashMap<String, String>()
                createDefaultsJsonObjectPair(venueId, defaultsModuleConfig).let {
                    mutableLocalDefaults["${environment.key}_${it.first}"] = it.second
                }
                venueIdList.forEach { currentVenueId ->
                    createDefaultsJsonObjectPair(currentVenueId, defaultsModuleConfig).let {
                        mutableLocalDefaults["${environment.key}_${it.first}"] = it.second
                    }
                }

                // Assigned before the deferred completes. getRemoteConfigJson reads localDefaults
                // directly, and the Firebase defaults task is waited for so a woken reader also
                // finds the defaults in Firebase.
                localDefaults = mutableLocalDefaults
                try {
                    // Suspends the coroutine until Firebase stores the defaults; a failure is
                    // logged and the deferred is still completed below.
                    Tasks.await(getFirebaseRemoteConfig().setDefaultsAsync(localDefaults))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Releases every getter waiting in runBlocking.
                firebaseRemoteConfigDeferred.complete(Unit)

                // Scheduled after the deferred completes, so getters are already unblocked and do
                // not wait on this fetch.
                RemoteConfigFetchWorker.enqueueUniqueRemoteConfigFetchWorkRequest(context)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return remoteConfigJob
    }

    /**
     * Produces one venue's local defaults as (venueId, JSON string), every flag copied from the
     * module config; init prefixes the first element with the environment key.
     */
    internal fun createDefaultsJsonObjectPair(
        venueId: String,
        defaultsModuleConfig: DefaultsModuleConfig
    ): Pair<String, String> {
        val json = JSONObject()
        json.put(KEY_SHOW_FAST_TRACK_TICKET_VALIDATION, defaultsModuleConfig.isFastTrackTicketValidation)
        json.put(KEY_SHOW_FAST_TRACK_TICKET_BARCODE_SCANNER, defaultsModuleConfig.isFastTrackTicketBarcodeScanner)
        json.put(KEY_SHOW_FOOD_AND_BEV, defaultsModuleConfig.isFoodAndBeverageEnabled)
        json.put(KEY_SHOW_RESERVE_DINING, defaultsModuleConfig.isReserveDiningEnabled)
        json.put(KEY_SHOW_FOOD_AND_BEV_DISCOUNTS, defaultsModuleConfig.isFoodAndBeverageDiscountsEnabled)
        json.put(KEY_SHOW_FOOD_AND_BEV_DINING_PLANS, defaultsModuleConfig.isFoodAndBeverageDiningPlansEnabled)
        json.put(KEY_SHOW_FOOD_AND_BEV_LOCATION_VERIFICATION, defaultsModuleConfig.isFoodAndBeverageLocationVerificationEnabled)
        json.put(KEY_USER_PREFERENCES, defaultsModuleConfig.isUserPreferencesEnabled)
        json.put(KEY_SHOW_TICKETS, defaultsModuleConfig.isTicketModuleEnabled)
        json.put(KEY_ANONYMOUS_GATED_RIDE_WAIT_TIMES, defaultsModuleConfig.isAnonymousRWTGated)
        json.put(KEY_LOCATION_GATED_RIDE_WAIT_TIMES, defaultsModuleConfig.isLocationRWTGated)
        json.put(KEY_TAKEOVER, defaultsModuleConfig.isTakeoverEnabled)
        json.put(KEY_STRIPE, defaultsModuleConfig.isStripeEnabled)
        json.put(KEY_BRAINTREE, defaultsModuleConfig.isBrainTreeEnabled)
        json.put(KEY_ACCESSOPAY, defaultsModuleConfig.isAccessoPayEnabled)
        json.put(KEY_ACCESSOPAY_INIT_URL, defaultsModuleConfig.accessoPayInitUrl)
        json.put(KEY_ACCESSOPAY_MERCHANT_ID, defaultsModuleConfig.accessoPayMerchantId)
        json.put(KEY_ORDER_HISTORY, defaultsModuleConfig.isOrderHistoryEnabled)
        json.put(KEY_GOOGLE_PAY_ENABLED, defaultsModuleConfig.isGooglePayEnabled)
        json.put(KEY_SHOW_FOOD_AND_BEV_SALES_TAX, defaultsModuleConfig.isFoodAndBeverageShowSalesTax)
        json.put(KEY_SHOW_FOOD_AND_BEV_SUBTOTAL, defaultsModuleConfig.isFoodAndBeverageShowSubtotal)
        json.put(KEY_REQUIRE_PHONE_NUMBER_FOR_USER, defaultsModuleConfig.isPhoneNumberForUserRequired)
        json.put(KEY_REQUIRE_DOB_FOR_USER, defaultsModuleConfig.isDOBRequired)
        // Written here and then replaced by the block below, since JSONObject.put overwrites an
        // existing key.
        json.put(KEY_SHOW_DEFAULT_HOME_MESSAGE, defaultsModuleConfig.isHomeDefaultMessageShown)

        // With a venue list, fast track is on only for listed venues and the home message only for unlisted ones
        if (defaultsModuleConfig.supportsFastTrackVenues.isEmpty()) {
            // Example: an empty list gives every venue isBrandFastTrackEnabled; with the list [A],
            // venue A gets true and any other venue false, whatever the brand flag.
            json.put(KEY_SUPPORTS_FAST_TRACK, defaultsModuleConfig.isBrandFastTrackEnabled)
        } else {
            json.put(
                KEY_SUPPORTS_FAST_TRACK,
                defaultsModuleConfig.supportsFastTrackVenues.contains(venueId)
            )
        }
        // Example: with the list [A], venue A gets false and venue B gets true; with an empty list
        // every venue gets isHomeDefaultMessageShown.
        if (defaultsModuleConfig.showHomeDefaultMessageVenues.isEmpty()) {
            json.put(KEY_SHOW_DEFAULT_HOME_MESSAGE, defaultsModuleConfig.isHomeDefaultMessageShown)
        } else {
            json.put(
                KEY_SHOW_DEFAULT_HOME_MESSAGE,
                !defaultsModuleConfig.showHomeDefaultMessageVenues.contains(venueId)
            )
        }

        return Pair(venueId, json.toString())
    }

    /**
     * True when KEY_SUPPORTS_FAST_TRACK resolves true for at least one entry of venueIdList, which
     * need not contain the collapsed venueId.
     */
    fun isFastTrackEnabledInAnyVenue(): Boolean {
        return isEnabledInAnyVenue(KEY_SUPPORTS_FAST_TRACK)
    }

    /**
     * Because || short-circuits, venues after the first true are not looked up; an empty
     * venueIdList gives false, and each lookup that runs uses the same wait and merge as
     * getRemoteBoolean.
     */
    private fun isEnabledInAnyVenue(key: String): Boolean {
        var enabledInSingleVenue = false

        venueIdList.forEach { venueIdCode ->
            enabledInSingleVenue =  enabledInSingleVenue || getRemoteBoolean(venueIdCode, key)
        }

        return enabledInSingleVenue
    }
}
