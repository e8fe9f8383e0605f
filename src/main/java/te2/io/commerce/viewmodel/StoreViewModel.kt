/*
 * Backs the store screen by loading the venue's products and its food-and-beverage menus and
 * publishing them through LiveData. In init, a connectivity observer is registered that refetches
 * products on each true value and clears them on false, while menus are loaded once, sorted, and
 * mapped by a mediator to a has-menus flag. That flag and the product list are passed together to
 * PairLiveData for the list UI. Single-product lookups first make sure an auth token is set, then
 * refetch the whole product list, pick the matching id and rewrite its purchase link. One-shot UI
 * signals use Event wrappers, and onCleared removes the forever observer and cancels the job.
 */
package te2.io.commerce.viewmodel

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.PairLiveData
import com.renvodex.te2.core.model.Product
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import com.renvodex.te2.core.service.PoiMenuRepository
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.service.StoreRetrofitClient

/**
 * Acts as its own CoroutineScope on Main plus job; only onPoiMenuSelected launches in this scope,
 * and every other coroutine uses viewModelScope.
 */
class StoreViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    companion object {
        const val TAG = "StoreViewModel"

        const val PASSPORT = "passport"
        /**
         * Matched as literal text by buildAuthTokenUrl, so only this exact casing is stripped from
         * a link.
         */
        const val PASSPORT_YES = "$PASSPORT=YES"

        const val QUERY_PARAM_IN_APP = "te2_in_app"
        const val QUERY_PARAM_AUTH_TOKEN = "te2_session"
        const val QUERY_PARAM_CAMPAIGN_ID = "campaign_id"
        /**
         * The experience id is written under both this key and QUERY_PARAM_CAMPAIGN_ID, so both
         * carry the same value.
         */
        const val QUERY_PARAM_EXPERIENCE_ID = "utm_term"
        const val QUERY_PARAM_EXPERIENCE_TITLE = "utm_campaign"

        const val QUERY_PARAM_LOGIN_REQUIRED_TRUE = "login_required=true"
        const val QUERY_PARAM_OPEN_BROWSER_TRUE = "open_in_browser=true"
    }

    /**
     * Cancelled in onCleared, which stops any coroutine started through this class's own launch.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val storeRetrofitClient = StoreRetrofitClient(CommerceModule.baseModuleConfig)

    private val loadingErrorMutableLiveData = MutableLiveData<Event<Boolean>>()
    val loadingErrorLiveData: LiveData<Event<Boolean>> = loadingErrorMutableLiveData

    internal val poiMenuMutableLiveData = MutableLiveData<List<ApiPoiMenu>?>()
    val poiMenuLiveData: LiveData<List<ApiPoiMenu>?> = poiMenuMutableLiveData

    private val poiMenuSelectedMutableLiveData = MutableLiveData<Event<Boolean>>()
    val poiMenuSelectedLiveData: LiveData<Event<Boolean>> = poiMenuSelectedMutableLiveData

    private val poiMenuChooseFragmentOpenedMutableLiveData = MutableLiveData<Event<Unit>>()
    val poiMenuChooseFragmentOpenedLiveData: LiveData<Event<Unit>> = poiMenuChooseFragmentOpenedMutableLiveData

    private val productLoginRequiredMutableLiveData = MutableLiveData<Event<Unit>>()
    val productLoginRequiredLiveData: LiveData<Event<Unit>> = productLoginRequiredMutableLiveData

    private val openProductInBrowserMutableLiveData = MutableLiveData<Event<Product>>()
    val openProductInBrowserLiveData: LiveData<Event<Product>> = openProductInBrowserMutableLiveData

    internal val storeProductsMutableLiveData = MutableLiveData<List<Product>?>()

    /**
     * Emits true only when the menu list is non-null and non-empty; it is fed from init.
     */
    val poiListCommerceEnabledListMediatorLiveData = MediatorLiveData<Boolean>()

    val storeListLiveData = PairLiveData(
        poiListCommerceEnabledListMediatorLiveData,
        storeProductsMutableLiveData
    )

    /**
     * A true value starts a product fetch, and a false value posts null so the shown list empties
     * while offline.
     */
    private val internetConnectionObserver = Observer<Boolean> {
        if (it) getProductsLiveData() else storeProductsMutableLiveData.postValue(null)
    }

    init {
        // reload products on connectivity changes and load the sorted POI menus
        viewModelScope.launch(Dispatchers.Main) {
            // The repository field is read on Default, then execution returns to Main, because
            // LiveData requires observeForever to be called on the main thread.
            withContext(Dispatchers.Default) {
                // A forever observer is not tied to a lifecycle, so it must be removed by hand in
                // onCleared.
                CommerceRepository.hasInternetConnectionLiveData
            }.observeForever(internetConnectionObserver)

            poiListCommerceEnabledListMediatorLiveData.addSource(poiMenuMutableLiveData) {
                poiListCommerceEnabledListMediatorLiveData.value = it != null && it.isNotEmpty()
            }

            // With food and beverage disabled, posting null makes the mediator emit false and no
            // menu request is made.
            if (!CommerceModule.isFoodAndBeverageEnabled()) {
                poiMenuMutableLiveData.postValue(null)
                return@launch
            }
            try {
                poiMenuMutableLiveData.postValue(
                    PoiMenuRepository.getPoiMenusAsync(CommerceModule.venueId, true).sortedBy {
                        it.menus?.firstOrNull()?.displayName
                    })
            } catch (e: Exception) {
                poiMenuMutableLiveData.postValue(null)
            }
        }
    }

    override fun onCleared() {
        CommerceRepository.hasInternetConnectionLiveData.removeObserver(internetConnectionObserver)
        job.cancel()
        super.onCleared()
    }

    /**
     * Returns the shared products LiveData at once; the fetched list arrives later through
     * postValue, and on error null is posted so observers see an empty state.
     */
    internal fun getProductsLiveData(): LiveData<List<Product>?> {
        storeRetrofitClient.getProducts(CommerceModule.venueId, object : DataCallback<List<Product>?> {
            override fun onData(data: List<Product>?) {
                storeProductsMutableLiveData.postValue(data)
            }

            override fun onError(throwable: Throwable) {
                Log.d(TAG, "getHomePageEventsLiveData", throwable)
                storeProductsMutableLiveData.postValue(null)
            }
        })

        return storeProductsMutableLiveData
    }

    /**
     * Each call returns a new LiveData. The token is settled before the request because
     * buildAuthTokenUrl reads CommerceModule.authToken when it rewrites passport links.
     */
    fun getProduct(productId: String): LiveData<Product> {

        val products = MutableLiveData<Product>()

        viewModelScope.launch {
            if (!TextUtils.isEmpty(CommerceModule.authToken)) {
                getProductRequest(productId, products)
            } else {

                val token = CommerceModule.fetchAuthToken()

                try {
                    // A null fetched token leaves the current value in place, and an exception
                    // here is only printed, so the request is sent either way.
                    CommerceModule.authToken = token ?: CommerceModule.authToken
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getProductRequest(productId, products)
            }

        }
        return products
    }

    /**
     * There is no single-product endpoint, so the full venue list is fetched and filtered by id.
     * If no product matches, or the match has no purchase link, nothing is posted and the observer
     * gets no value.
     */
    private fun getProductRequest(
        productId: String,
        products: MutableLiveData<Product>
    ) {
        storeRetrofitClient.getProducts(CommerceModule.venueId, object : DataCallback<List<Product>?> {
            override fun onData(data: List<Product>?) {
                // The matched Product is changed in place, so its purchaseLink holds the rewritten
                // URL.
                data?.find { it.id == productId }?.let { product ->
                    product.purchaseLink?.let { purchaseLink ->
                        // apply passport auth token
                        if (isPassportEnabled(purchaseLink))
                            product.purchaseLink = buildAuthTokenUrl(purchaseLink)
                        products.postValue(product)
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                Log.d(TAG, "getProductLiveData", throwable)
                // Besides posting null, this path also raises the shared loading-error event,
                // which the message variant does not do.
                products.postValue(null)
                loadingErrorMutableLiveData.postValue(Event(true))
            }
        })
    }

    /**
     * Works like getProduct, but passport links get campaign tracking parameters instead of the
     * session token.
     */
    fun getProductViaMessage(
        productId: String,
        experienceId: String,
        experienceTitle: String
    ): LiveData<Product> {

        val products = MutableLiveData<Product>()

        viewModelScope.launch {
            if (!TextUtils.isEmpty(CommerceModule.authToken)) {
                getProductViaMessageRequest(
                    productId,
                    experienceId,
                    experienceTitle,
                    products
                )
            } else {

                val token = CommerceModule.fetchAuthToken()

                try {
                    CommerceModule.authToken = token ?: CommerceModule.authToken
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getProductViaMessageRequest(
                    productId,
                    experienceId,
                    experienceTitle,
                    products
                )
            }
        }
        return products
    }

    private fun getProductViaMessageRequest(
        productId: String,
        experienceId: String,
        experienceTitle: String,
        products: MutableLiveData<Product>
    ) {
        storeRetrofitClient.getProducts(CommerceModule.venueId, object : DataCallback<List<Product>?> {
            override fun onData(data: List<Product>?) {
                data?.find { it.id == productId }?.let { product ->
                    product.purchaseLink?.let { purchaseLink ->
                        // apply campaign tracking to passport links
                        if (isPassportEnabled(purchaseLink))
                            product.purchaseLink =
                                buildMessageCampaignTrackingUrl(purchaseLink, experienceId, experienceTitle)
                        products.postValue(product)
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                Log.d(TAG, "getProductLiveData", throwable)
                products.postValue(null)
            }
        })
    }

    /**
     * Checks the passport query value case-insensitively, so "passport=Yes" gives true and a link
     * without the parameter gives false.
     */
    private fun isPassportEnabled(url: String): Boolean {
        return Uri.parse(url).getQueryParameter(
            PASSPORT
        )?.toLowerCase(Locale.getDefault()) == "yes"
    }

    private fun buildAuthTokenUrl(link: String): String {
        val url = link.replace(PASSPORT_YES, "")
        val uri = Uri.parse(url)
        val uriBuilder = uri.buildUpon()

        uriBuilder.apply {
            if (!url.contains(QUERY_PARAM_IN_APP)) appendQueryParameter(
                QUERY_PARAM_IN_APP,
                "true"
            )
            if (!url.contains(QUERY_PARAM_AUTH_TOKEN)) appendQueryParameter(
                QUERY_PARAM_AUTH_TOKEN,
                CommerceModule.authToken
            )
            uriBuilder.build()
        }

        // The builder's string form is the URL built from it, with the appended parameters.
        return uriBuilder.toString()
    }

    fun buildMessageCampaignTrackingUrl(
        url: String,
        experienceId: String,
        experienceTitle: String
    ): String {

        return Uri.parse(url).buildUpon().run {
            if (experienceId.isNotEmpty() && !this.toString().contains(QUERY_PARAM_EXPERIENCE_ID)) {
                appendQueryParameter(QUERY_PARAM_EXPERIENCE_ID, experienceId)
                appendQueryParameter(QUERY_PARAM_CAMPAIGN_ID, experienceId)
            }
            if (experienceTitle.isNotEmpty() && !this.toString().contains(QUERY_PARAM_EXPERIENCE_TITLE)) {
                appendQueryParameter(QUERY_PARAM_EXPERIENCE_TITLE, experienceTitle)
            }
            build()
            this
        }.toString()
    }

    /**
     * Uses setValue, so unlike the postValue callers it must run on the main thread.
     */
    fun showError() {
        loadingErrorMutableLiveData.value = Event(true)
    }

    /**
     * These one-shot signals use postValue and so may be sent from any thread, and each Event is
     * meant to be handled once.
     */
    fun poiMenuChooseFragmentOpened() =
        poiMenuChooseFragmentOpenedMutableLiveData.postValue(Event(Unit))

    fun productLoginRequired() = productLoginRequiredMutableLiveData.postValue(Event(Unit))

    fun openProductInBrowser(product: Product) =
        openProductInBrowserMutableLiveData.postValue(Event(product))

    private fun getPoiMenus() {
    }

    /**
     * Posts true only when the call comes from the menu selector and the activity actually
     * started, and false when starting it throws. Otherwise nothing is posted.
     */
    fun onPoiMenuSelected(activity: Activity, apiPoiMenu: ApiPoiMenu, isComingFromMenuSelector: Boolean) {
        launch {
            try {
                val startedActivity =
                    CommerceModule.startFoodAndBevActivityInMenu(activity, CommerceModule.venueId, apiPoiMenu)
                if (isComingFromMenuSelector && startedActivity) {
                    poiMenuSelectedMutableLiveData.postValue(Event(true))
                }
            } catch (e: Exception) {
                Log.e(TAG, "onPoiMenuSelected: ", e)
                poiMenuSelectedMutableLiveData.postValue(Event(false))
            }
        }
    }

    /**
     * Analytics reporting is passed straight to CommerceAnalytics and leaves the view model's
     * state unchanged.
     */
    fun reportOrderNowScreenDisplayed() {
        CommerceAnalytics.reportOrderNowScreenDisplayed()
    }

    fun reportMenuSelectionScreenDisplayed() {
        CommerceAnalytics.reportMenuSelectionScreenDisplayed()
    }
}
