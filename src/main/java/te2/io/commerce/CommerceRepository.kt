/*
 * Acts as the single shared store of commerce state: it wraps a Retrofit CommerceService, keeps
 * the selected POI's menu as an in-memory category list published through LiveData, keeps the
 * placed order on disk through SharedPreferencesCoroutine, and tracks network and location
 * permission. init must run before nearly anything else, since application, preferences and
 * service are lateinit and are read by most members. Selecting a POI loads its menu,
 * buildCategories turns it into the working categories, and every product edit goes through
 * replaceProduct, which republishes the whole list. Server replies pass through bodyOrThrow, and
 * task turns suspend work into a Play services Task for non-coroutine callers.
 */
package te2.io.commerce

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.renvodex.te2.core.auth.AuthInterceptor
import com.renvodex.te2.core.caching.SharedPreferencesCoroutine
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.model.CustomizedOption
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.OptionData
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiMenuContent
import te2.io.commerce.foodandbeverage.rest.ApiMenuResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.foodandbeverage.rest.CommerceService

object CommerceRepository {
    /**
     * Runs clearOrderCompleteHomeBannerData on GlobalScope so non-suspending callers can use it;
     * the order history LiveData is not touched, and any exception is printed and dropped.
     */
    fun clearOrderHistoryandBannerCache() {
        GlobalScope.launch {
            try {
                clearOrderCompleteHomeBannerData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Clears the order-complete home banner once the given delay has passed
    fun startHomeBannerTimer(milli: Long) {
        // Nothing here keeps or cancels the launched job, so each call starts its own timer and
        // two calls clear the data twice; a delay of zero or less clears at once.
        GlobalScope.launch {
            try {
                delay(milli)
                clearOrderCompleteHomeBannerData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only refreshes the order history in the background; submitAndCheckInOrderTask calls it once
     * the server has accepted the order.
     */
    fun submitAndCheckInOrder() {
        GlobalScope.launch {
            updateOrderHistoryCache()
        }
    }

    /**
     * All eight keys are removed together in clearOrderCompleteHomeBannerData, so a new key must
     * also be added to that list or it will outlive the order.
     */
    private const val KEY_ORDER_ID = "KEY_ORDER_ID"
    private const val KEY_DISPLAY_ORDER_ID = "KEY_DISPLAY_ORDER_ID"
    private const val KEY_ORDER_PENDING = "KEY_ORDER_PENDING"
    private const val KEY_ORDER_READY_PICK_UP = "KEY_ORDER_READY_PICK_UP"
    private const val KEY_ORDER_READY_TIME = "KEY_ORDER_READY_TIME"
    private const val KEY_ORDER_DATE = "KEY_ORDER_DATE"
    private const val KEY_POI_ID_ORDERED = "KEY_POI_ID_ORDERED"
    private const val KEY_POI_NAME_ORDERED = "KEY_POI_NAME_ORDERED"

    /**
     * Set by init; every device-state check reads it.
     */
    private lateinit var application: Application
    private lateinit var preferences: SharedPreferencesCoroutine

    /**
     * Reads and writes Date fields as RFC 3339 strings, with JSON null mapped to null, and builds
     * adapters for Kotlin classes by reflection; createService uses it as the Retrofit converter.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(KotlinJsonAdapterFactory())
        .build()

    private lateinit var service: CommerceService

    /**
     * Reads CommerceModule.baseModuleConfig and the auth manager, so CommerceModule must be
     * configured before init. OkHttp runs application interceptors in the order added, so the
     * basic authentication interceptor sees each request before AuthInterceptor.
     */
    private fun createService(): CommerceService {
        val config = CommerceModule.baseModuleConfig
        val client = SharedOkHttpClient.getNewOkHttpClientBuilder()
            .addInterceptor(BasicAuthenticationInterceptor(config.appUserId, config.username, config.password,
                config.appId, config.contentVersion))
            .addInterceptor(AuthInterceptor(CommerceModule.getAuthManager()))
            .build()
        return Retrofit.Builder().baseUrl(config.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client).build().create(CommerceService::class.java)
    }

    /**
     * The application is stored first because isNetworkAvailable reads it on the next lines;
     * calling init again rebuilds the service and registers one more network callback.
     */
    fun init(application: Application) {
        this.application = application
        preferences = SharedPreferencesCoroutine(application, "CommerceRepository.prefs")
        service = createService()
        // Seeds the connection state once; after that only the callback below changes it.
        hasInternetConnectionMutableLiveData.postValue(isNetworkAvailable())
        // A failure to register is printed, and the connection LiveData then keeps only the seeded
        // value.
        try {
            (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) = hasInternetConnectionMutableLiveData.postValue(true)
                    override fun onLost(network: Network) = hasInternetConnectionMutableLiveData.postValue(false)
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //////////////////////////////// Menu of the selected POI ////////////////////////////

    private var menuResponse: ApiMenuResponse? = null
    /**
     * The working copy of the menu: rebuilt from menuResponse and replaced whole by
     * replaceProduct, never changed in place.
     */
    private var categories: List<CreateOrderCategory> = emptyList()
    /**
     * Empty until a POI is selected, so the first selectPoiMenu always differs from it and clears
     * the cart.
     */
    private var poiIdMenuSelected = ""
    var poiNameMenuSelected: String? = null
    private var productFromCart: CreateOrderProductData? = null
    /**
     * Taken from the loaded menu; null when the menu failed to load.
     */
    var CART_CURRENCY: String? = null

    private val createOrderCategoryListMutableLiveData = MutableLiveData<List<CreateOrderCategory>>()
    val createOrderCategoryListLiveData: LiveData<List<CreateOrderCategory>> = createOrderCategoryListMutableLiveData

    private val menuDynamicContentMutableLiveData = MutableLiveData<ApiMenuContent>()
    val menuDynamicContentLiveData: LiveData<ApiMenuContent> = menuDynamicContentMutableLiveData

    /**
     * Ordering zones of the loaded menu; an empty map when the menu is missing.
     */
    private val venueCommerceOrderingZonesMutableLiveData = MutableLiveData<Map<String, List<String>>>()
    val venueCommerceOrderingZonesLiveData: LiveData<Map<String, List<String>>> = venueCommerceOrderingZonesMutableLiveData

    private val apiOrderWindowsResponseMutableLiveData = MutableLiveData<ApiOrderWindowResponse>()
    val apiOrderWindowsResponseLiveData: LiveData<ApiOrderWindowResponse> = apiOrderWindowsResponseMutableLiveData

    fun getPoiIdMenuSelected(): String = poiIdMenuSelected

    /**
     * Makes the POI's menu the one ordered from: loads it and its ordering windows. A menu that
     * can't be loaded shows as an empty list. A cart of another POI is emptied.
     */
    suspend fun selectPoiMenu(venueId: String, apiPoiMenu: ApiPoiMenu) {
        // The comparison runs before the id is overwritten; a later selection of the same POI
        // keeps the cart.
        if (poiIdMenuSelected != apiPoiMenu.id) Cart.clear()
        poiIdMenuSelected = apiPoiMenu.id
        poiNameMenuSelected = apiPoiMenu.name ?: apiPoiMenu.menus?.firstOrNull()?.displayName
        // Cleared first so observers don't show the previous POI's windows while loading.
        // setValue, used here and below, must run on the main thread, so this function must be
        // called there.
        apiOrderWindowsResponseMutableLiveData.value = null
        // On failure the menu is null, which leaves content null, zones empty and categories
        // empty.
        menuResponse = try {
            service.getMenu(venueId, apiPoiMenu.id).bodyOrThrow()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        CART_CURRENCY = menuResponse?.currency
        menuDynamicContentMutableLiveData.value = menuResponse?.content
        venueCommerceOrderingZonesMutableLiveData.value = menuResponse?.zones ?: emptyMap()
        categories = buildCategories()
        createOrderCategoryListMutableLiveData.value = categories
        // Order windows are fetched even when the menu failed; their own failure publishes null.
        apiOrderWindowsResponseMutableLiveData.value = try {
            getOrderWindowByPlaceId(venueId, apiPoiMenu.id)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // The menu as first loaded: nothing counted, the first option of each required choice checked
    private fun buildCategories(): List<CreateOrderCategory> = menuResponse?.categories?.map { category ->
        CreateOrderCategory(category.id, category.name, category.products.map { product ->
            CreateOrderProductData(
                id = product.id, name = product.name, description = product.description, price = product.price,
                requiredModifiers = product.requiredModifiers.map { modifier ->
                    ModifierData(modifier.id, modifier.name, modifier.options.mapIndexed { index, option ->
                        OptionData(option.id, option.name, option.price, index == 0)
                    })
                },
                customizeItems = product.customizations.map { section ->
                    CustomizeSection(section.id, section.name,
                        section.options.map { CustomizedOption(it.id, it.name, it.price) }, section.maxOptions)
                })
        })
    } ?: emptyList()

    /**
     * Drops every count and choice by rebuilding from the stored menu; does nothing while no menu
     * is loaded. postValue lets it run off the main thread, but observers get the list later, and
     * several posts before delivery arrive as only the last.
     */
    fun resetStateForCreateOrderCategoryList() {
        if (menuResponse == null) return
        categories = buildCategories()
        createOrderCategoryListMutableLiveData.postValue(categories)
    }

    /** Drops an unfinished edit of a cart line: the line goes back into the cart. */
    fun resetHard() {
        // The line goes back to the cart before the edit state is cleared and the menu rebuilt.
        Cart.restoreRemovedItems()
        productFromCart = null
        resetStateForCreateOrderCategoryList()
    }

    /** A cart line taken out to be edited: the menu's product takes its state. */
    fun editProductFromCart(product: CreateOrderProductData) {
        // find takes the first product with the id, searching categories in order.
        val menuProduct = categories.flatMap { it.products }.find { it.id == product.id }
        // The line keeps only its checked choices; the menu's dish brings the others back
        val checkedIds = (product.requiredModifiers.flatMap { m -> m.optionData.filter { it.isChecked }.map { it.id } } +
                product.customizeItems.flatMap { s -> s.items.filter { it.isChecked }.map { it.id } }).toSet()
        // Ids are matched across all groups: with menu options a (default) and b in one modifier
        // and b checked on the line, the result has b checked and a not. When the menu no longer
        // holds the product, the cart line itself is kept as it is.
        productFromCart = menuProduct?.copy(
            currentCount = product.currentCount,
            specialRequest = product.specialRequest,
            requiredModifiers = menuProduct.requiredModifiers.map { modifier ->
                modifier.copy(optionData = modifier.optionData.map { it.copy(isChecked = it.id in checkedIds) })
            },
            customizeItems = menuProduct.customizeItems.map { section ->
                section.copy(items = section.items.map { it.copy(isChecked = it.id in checkedIds) })
            }) ?: product
        // Non-null here, because the elvis falls back to the line itself.
        replaceProduct(productFromCart!!)
    }

    /**
     * Builds a new LiveData holding the value of this moment; later edits are not pushed to it.
     */
    fun getCreateOrderProductFromCart(): LiveData<CreateOrderProductData?> = MutableLiveData(productFromCart)

    /**
     * A one-time snapshot; null when the id is not in the current menu.
     */
    fun findCreateOrderProductData(productId: String): LiveData<CreateOrderProductData?> =
        MutableLiveData(categories.flatMap { it.products }.find { it.id == productId })

    /**
     * All three of these entry points do the same: replaceProduct.
     */
    fun createOrderProductDataSelected(createOrderProductData: CreateOrderProductData) = replaceProduct(createOrderProductData)

    fun createOrderProductDataOptionsModified(createOrderProductData: CreateOrderProductData) = replaceProduct(createOrderProductData)

    fun updateProductOrderDataLiveData(createOrderProductData: CreateOrderProductData) = replaceProduct(createOrderProductData)

    /**
     * Replaces every product with this id in every category; an unknown id leaves the list as it
     * was but still republishes it.
     */
    private fun replaceProduct(product: CreateOrderProductData) {
        categories = categories.map { category ->
            category.copy(products = category.products.map { if (it.id == product.id) product else it })
        }
        createOrderCategoryListMutableLiveData.postValue(categories)
    }

    /**
     * Throws on a non-2xx reply; null means a 2xx reply with an empty body.
     */
    suspend fun getOrderWindowByPlaceId(venueId: String, poiId: String): ApiOrderWindowResponse? =
        service.getOrderWindows(venueId, poiId).bodyOrThrow()

    //////////////////////////////// Orders ////////////////////////////

    /** The order in check-in, in memory; [setOrderId] also keeps it on disk. */
    var orderId: String = ""

    /**
     * Like all calls below, throws ErrorCode422Exception or IOException through bodyOrThrow.
     */
    suspend fun createOrder(order: ApiCreateOrder): ApiCreateOrderResponse? = service.createOrder(order).bodyOrThrow()

    suspend fun submitOrder(order: ApiSubmitAndCheckin, orderId: String): ApiSubmitAndCheckinResponse? =
        service.submitOrder(orderId, order).bodyOrThrow()

    suspend fun checkinOrder(order: ApiCheckinOrder, orderId: String): ApiSubmitAndCheckinResponse? =
        service.checkinOrder(orderId, order).bodyOrThrow()

    suspend fun getOrder(orderId: String): OrderHistory? = service.getOrder(orderId).bodyOrThrow()

    suspend fun getStripePublishableKey(): ApiPublishableKey? =
        service.getStripePublishableKey(CommerceModule.getVenueId()).bodyOrThrow()

    /** Submits and checks in at once (resort delivery), then refreshes the order history. */
    fun submitAndCheckInOrderTask(order: ApiSubmitAndCheckin, orderId: String): Task<ApiSubmitAndCheckinResponse> =
        task {
            // An empty body becomes a failure, so the Task never completes with null.
            val result = service.submitAndCheckInOrder(orderId, order).bodyOrThrow() ?: throw IOException("empty response")
            // The history refresh is launched and not waited for; the Task completes with the
            // reply right away.
            submitAndCheckInOrder()
            result
        }

    fun getUserInfoTask(): Task<User> = task { service.getUserInfo().bodyOrThrow() ?: throw IOException("empty response") }

    fun purchaseSuccess(currency: String, amount: Double) = CommerceAnalytics.reportPurchase(currency, amount)

    /**
     * Runs on the main dispatcher; any exception from the block, HTTP errors included, fails the
     * Task instead of reaching the caller. Nothing cancels the launched job.
     */
    private fun <T> task(block: suspend () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                source.setResult(block())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    /**
     * A 2xx reply gives its body, which may be null; 422 throws with the error body text; any
     * other code, say 500, throws IOException("HTTP 500").
     */
    private fun <T> Response<T>.bodyOrThrow(): T? = when {
        isSuccessful -> body()
        code() == 422 -> throw ErrorCode422Exception(errorBody()?.string())
        else -> throw IOException("HTTP ${code()}")
    }

    //////////////////////////////// The order placed, kept on disk ////////////////////////////

    suspend fun setOrderIdForCheckinScreen(orderId: String) {
        // Memory only: getOrderId still returns whatever setOrderId last stored on disk.
        this.orderId = orderId
    }

    /**
     * Keeps the id both in memory and on disk.
     */
    suspend fun setOrderId(orderId: String) {
        this.orderId = orderId
        preferences.putString(KEY_ORDER_ID, orderId)
    }

    /**
     * Null when never stored or after clearOrderCompleteHomeBannerData.
     */
    suspend fun getOrderId(): String? = preferences.getString(KEY_ORDER_ID, null)

    suspend fun setDisplayOrderId(displayOrderId: String) = preferences.putString(KEY_DISPLAY_ORDER_ID, displayOrderId)

    suspend fun getDisplayOrderId(): String? = preferences.getString(KEY_DISPLAY_ORDER_ID, null)

    /** A new pending order also dates the home banner. */
    suspend fun setOrderIsPending(isPending: Boolean) {
        // Marking pending stamps the order date now and resets the ready flag; marking not pending
        // leaves both as they were.
        preferences.putBoolean(KEY_ORDER_PENDING, isPending)
        if (isPending) {
            preferences.putLong(KEY_ORDER_DATE, System.currentTimeMillis())
            preferences.putBoolean(KEY_ORDER_READY_PICK_UP, false)
        }
    }

    suspend fun isOrderIsPending(): Boolean = preferences.getBoolean(KEY_ORDER_PENDING, false)

    suspend fun setOrderReadyPickUp(isReady: Boolean) = preferences.putBoolean(KEY_ORDER_READY_PICK_UP, isReady)

    suspend fun isOrderReadyPickUp(): Boolean = preferences.getBoolean(KEY_ORDER_READY_PICK_UP, false)

    suspend fun saveOrderReadyTimeInMilli(time: Long) = preferences.putLong(KEY_ORDER_READY_TIME, time)

    /**
     * 0 when no ready time was saved.
     */
    suspend fun getOrderReadyTimeInMilli(): Long = preferences.getLong(KEY_ORDER_READY_TIME, 0)

    /**
     * 0 when no ready time is stored; otherwise negative once that time has passed: ready at
     * 10_000 and now 12_000 gives -2_000.
     */
    suspend fun getRemainingMillisecondsOrdeReadyForPickUpTime(): Long {
        val readyTime = getOrderReadyTimeInMilli()
        return if (readyTime <= 0) 0 else readyTime - System.currentTimeMillis()
    }

    /**
     * A missing or zero date gives null.
     */
    suspend fun getPendingOrderDateStored(): Date? =
        preferences.getLong(KEY_ORDER_DATE, 0).takeIf { it > 0 }?.let { Date(it) }

    /**
     * Stores the POI selected at this moment, an empty string if none.
     */
    suspend fun setPoiIdSelectedMenuOrdered() = preferences.putString(KEY_POI_ID_ORDERED, poiIdMenuSelected)

    suspend fun getPoiIdSelectedMenuOrdered(): String? = preferences.getString(KEY_POI_ID_ORDERED, null)

    suspend fun setPoiDisplayNameMenuOrdered() = preferences.putString(KEY_POI_NAME_ORDERED, poiNameMenuSelected)

    suspend fun getPoiDisplayNameMenuOrdered(): String? = preferences.getString(KEY_POI_NAME_ORDERED, null)

    private val dismissOrderCompleteMutableLiveData = MutableLiveData<Event<Boolean>>()
    val dismissOrderCompleteLiveData: LiveData<Event<Boolean>> = dismissOrderCompleteMutableLiveData

    /** Forgets the placed order, so the home banner goes. */
    suspend fun clearOrderCompleteHomeBannerData() {
        // Clears the disk copy only; the in-memory orderId keeps its value.
        listOf(KEY_ORDER_ID, KEY_DISPLAY_ORDER_ID, KEY_ORDER_PENDING, KEY_ORDER_READY_PICK_UP, KEY_ORDER_READY_TIME,
            KEY_ORDER_DATE, KEY_POI_ID_ORDERED, KEY_POI_NAME_ORDERED).forEach { preferences.remove(it) }
        // postValue lets the banner timer and other background coroutines call this.
        dismissOrderCompleteMutableLiveData.postValue(Event(true))
    }

    //////////////////////////////// Order history ////////////////////////////

    private val orderHistoryMutableLiveData = MutableLiveData<List<OrderHistory>?>()
    val orderHistoryLiveData: LiveData<List<OrderHistory>?> = orderHistoryMutableLiveData

    fun clearAndRefreshOrderHistoryData() {
        // Null is posted first, then the refresh posts the list; if the refresh posts before
        // delivery, observers may see only the list.
        orderHistoryMutableLiveData.postValue(null)
        GlobalScope.launch {
            updateOrderHistoryCache()
        }
    }

    /** The signed-in user's orders, newest first; a guest has none. */
    suspend fun updateOrderHistoryCache() {
        // A guest gets an empty list and a failure gets null, so null marks missing data and empty
        // marks no orders.
        try {
            val orders = if (CommerceModule.getAuthManager().isUserSignedIn()) {
                service.getOrderHistory().bodyOrThrow() ?: emptyList()
            } else emptyList()
            orderHistoryMutableLiveData.postValue(orders)
        } catch (e: Exception) {
            e.printStackTrace()
            orderHistoryMutableLiveData.postValue(null)
        }
    }

    //////////////////////////////// Device state ////////////////////////////

    private val hasInternetConnectionMutableLiveData = MutableLiveData<Boolean>()
    val hasInternetConnectionLiveData: LiveData<Boolean> = hasInternetConnectionMutableLiveData

    private val locationPermissionOnOffMutableLiveData = MutableLiveData<Boolean>()
    val locationPermissionOnOffLiveData: LiveData<Boolean> = locationPermissionOnOffMutableLiveData

    /**
     * False when there is no active network.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean =
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    /**
     * Checks fine location only.
     */
    fun isLocationPermisionEnabled(): Boolean =
        ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * A data provider's answer wins when one is set; otherwise the in-venue LiveData's current
     * value counts, false when it has none.
     */
    fun isUserInVenue(): Boolean =
        CommerceModule.commerceDataProvider?.isUserInVenue() ?: (CommerceModule.isInVenueLiveData().value == true)

    /** Once location may be used: the permission state is told again and the app's tracking starts. */
    fun startTrackerModule() {
        // Posts, so it may run off the main thread; without a data provider only the permission
        // state is published.
        locationPermissionOnOffMutableLiveData.postValue(isLocationPermisionEnabled())
        CommerceModule.commerceDataProvider?.startTrackerModule()
    }
}
