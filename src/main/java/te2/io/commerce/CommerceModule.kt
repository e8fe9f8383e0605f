package te2.io.commerce

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.network.BaseModuleConfig
import java.util.TimeZone
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity

/**
 * The commerce module's settings (food and beverage, store, payments), set once by the app's
 * start with [init]; the app also hands in what only it knows through [CommerceDataProvider].
 */
object CommerceModule {

    lateinit var config: CommerceModuleConfig
        private set
    private lateinit var application: Application

    var commerceDataProvider: CommerceDataProvider? = null

    /** The user's access token for the store's pages; fetched with [fetchAuthToken] when missing. */
    var authToken: String? = null

    fun init(application: Application, config: CommerceModuleConfig, dataProvider: CommerceDataProvider? = null) {
        this.application = application
        this.config = config
        authToken = config.authToken
        commerceDataProvider = dataProvider
        CommerceRepository.init(application)
    }

    val baseModuleConfig: BaseModuleConfig get() = config.baseModuleConfig

    @get:JvmName("getVenueIdProperty")
    val venueId: String get() = config.baseModuleConfig.venueId

    fun getVenueId(): String = venueId

    fun getApplication(): Application = application

    fun getAuthManager(): AuthManager = config.authManager

    suspend fun fetchAuthToken(): String? = getAuthManager().fetchAccessToken(authToken)

    fun isThemePark(): Boolean = config.baseModuleConfig.themePark
    fun isStripeEnabled(): Boolean = config.isStripeEnabled
    fun isBrainTreeEnabled(): Boolean = config.isBrainTreeEnabled
    fun isAccessoPayEnabled(): Boolean = config.isAccessoPayEnabled
    fun isFoodAndBeverageEnabled(): Boolean = config.isFoodAndBeverageEnabled
    fun isFoodAndBeverageDiscountsEnabled(): Boolean = config.isFoodAndBeverageDiscountsEnabled
    fun isFoodAndBeverageLocationVerificationEnabled(): Boolean = config.isFoodAndBeverageLocationVerificationEnabled
    fun isFoodAndBeverageShowSalesTax(): Boolean = config.isFoodAndBeverageShowSalesTax
    fun isFoodAndBeverageShowSubtotal(): Boolean = config.isFoodAndBeverageShowSubtotal
    fun isOrderHistoryEnabled(): Boolean = config.isOrderHistoryEnabled

    fun isFoodAndBeverageHardcodedReadyTimeEnabled(): Boolean =
        config.hardCodedFoodReadyTimeInMinutes != CommerceModuleConfig.HARDCODED_TIME_DISABLED

    fun getFoodAndBeverageHardcodedReadyTimeInMinutes(): Long = config.hardCodedFoodReadyTimeInMinutes

    fun getVenuePhoneNumber(): String = config.venuePhoneNumberMap[venueId] ?: ""

    fun getVenueDeliveryTime(): String = config.venueDeliveryTimeMap[venueId] ?: ""

    private val unknownInVenueLiveData = MutableLiveData<Boolean?>()

    /** Whether the user is inside the venue, as the app's location tracking tells; null while unknown. */
    fun isInVenueLiveData(): LiveData<Boolean?> = commerceDataProvider?.isInVenueLiveData() ?: unknownInVenueLiveData

    fun getCurrentVenueTimeZone(): TimeZone = commerceDataProvider?.getCurrentVenueTimeZone() ?: TimeZone.getDefault()

    fun launchWalkingManActivity(activity: Activity, poiId: String) {
        commerceDataProvider?.launchWalkingManActivity(activity, poiId)
    }

    /**
     * Loads the POI's menu and ordering windows, then opens the ordering screen on it. False when
     * food and beverage is off.
     */
    suspend fun startFoodAndBevActivityInMenu(activity: Activity, venueId: String, apiPoiMenu: ApiPoiMenu): Boolean {
        if (!isFoodAndBeverageEnabled()) return false
        CommerceRepository.selectPoiMenu(venueId, apiPoiMenu)
        FoodAndBevActivity.startActivity(activity)
        return true
    }

    /**
     * What the commerce module asks of the app: the user's place in the venue (from location
     * tracking), the venue's time zone, and the walking directions screen.
     */
    interface CommerceDataProvider {
        fun isInVenueLiveData(): LiveData<Boolean?>
        fun isUserInVenue(): Boolean
        fun startTrackerModule()
        fun getCurrentVenueTimeZone(): TimeZone
        fun launchWalkingManActivity(activity: Activity, poiId: String)
    }
}
