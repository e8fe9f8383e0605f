/*
 * Runs the food-and-beverage ordering flow for its screens: adding products to the Cart, editing
 * an item's customizations, creating the order, paying through one of several processors or with
 * no payment, then check-in, pickup timing and the home banner, location checks and menu-hours
 * checks. Most results reach the UI as one-shot Event values on private MutableLiveData, each
 * exposed as a read-only LiveData. State lives in the Cart and CommerceRepository singletons and
 * in the snapshot fields below. Calls must come in order: createFoodAndBevOrder sets the Cart
 * order id and API sum that the billing methods read. getCustomItemsProductData seeds the
 * snapshots that the customization methods compare and rebuild. init(activity) must run before any
 * Stripe payment.
 */
package te2.io.commerce.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.api.commerce.ApiPublishableKey
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.PairLiveData
import com.renvodex.te2.core.model.FoodAndBevHomeBannerData
import com.renvodex.te2.core.model.User
import io.te2.accessopayment.APWebStyles
import io.te2.accessopayment.AccessoPaymentRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.Cart
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.foodandbeverage.model.CustomizedOption
import te2.io.commerce.foodandbeverage.model.ModifierData
import te2.io.commerce.foodandbeverage.model.OptionData
import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus
import te2.io.commerce.foodandbeverage.model.copy
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiCustomerSpecificOrderDetails
import te2.io.commerce.foodandbeverage.rest.ApiMenuContent
import te2.io.commerce.foodandbeverage.rest.ApiOrderWindowResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderingWindows
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.foodandbeverage.rest.OrderWindowKey
import te2.io.commerce.stripe.StripeCustomerSession
import te2.io.commerce.stripe.StripeRepository
import te2.io.commerce.util.FoodAndBevUtil

/**
 * Acts as the coroutine scope for its own work, so every launch below runs on the main thread and
 * is tied to this ViewModel's lifetime.
 */
class FoodAndBeverageViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    companion object {
        const val TAG = "FoodAndBeverageVM"
    }

    /**
     * Parent job of every coroutine launched here; cancelling it ends all pending order, check-in
     * and menu-hour work at once.
     */
    private val job = Job()

    /**
     * Uses the Main dispatcher, so the `.value =` assignments inside launch blocks run on the main
     * thread, as LiveData.setValue requires.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Cancels the scope after the framework clears the ViewModel; any coroutine still suspended at
     * that point gets a CancellationException.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    //////////////////////////////// Repository Data ////////////////////////////

    private var stripeRepository: StripeRepository? = null

    //////////////////////////////// End Repository Data ////////////////////////////


    private val billingSubmitOrderSuccessMutableLiveData = MutableLiveData<Event<String>>()
    /**
     * Carries the external order id when the backend returns one, otherwise the internal order id
     * (see billingSubmitOrderTapped and orderPaymentSuccessful).
     */
    val billingSubmitOrderSuccessLiveData: LiveData<Event<String>> = billingSubmitOrderSuccessMutableLiveData

    private val continueToBillingTappedMutableLiveData = MutableLiveData<Event<Unit>>()
    val continueToBillingTapped: LiveData<Event<Unit>> = continueToBillingTappedMutableLiveData

    private val continueToCartTappedMutableLiveData = MutableLiveData<Event<Unit>>()
    val continueToCartTapped: LiveData<Event<Unit>> = continueToCartTappedMutableLiveData

    private val continueToApplyDiscountMutableLiveData = MutableLiveData<Event<Unit>>()
    val continueToApplyDiscount: LiveData<Event<Unit>> = continueToApplyDiscountMutableLiveData

    private val customizeItemTappedMutableLiveData = MutableLiveData<Event<String>>()
    val customizeItemTapped: LiveData<Event<String>> = customizeItemTappedMutableLiveData

    private val customizeApplyToOrderTappedMutableLiveData =
        MutableLiveData<Event<Unit>>()
    val customizeApplyToOrderTapped: LiveData<Event<Unit>> = customizeApplyToOrderTappedMutableLiveData

    /**
     * Fired by discardChanges() after the repository's category list state is reset.
     */
    private val discardChangesMutableLiveData = MutableLiveData<Event<Unit>>()

    val discardChanges: LiveData<Event<Unit>> = discardChangesMutableLiveData

    /**
     * Shared directly from CommerceRepository, so every ViewModel instance sees the same category
     * list.
     */
    val createOrderCategoryListLiveData: LiveData<List<CreateOrderCategory>> =
        CommerceRepository.createOrderCategoryListLiveData

    private val submitOrderFailureMutableLiveData = MutableLiveData<Event<Unit>>()
    val submitOrderFailure: LiveData<Event<Unit>> = submitOrderFailureMutableLiveData

    /**
     * True when createFoodAndBevOrder got an order back; false when the result was null or a
     * non-422 exception was thrown.
     */
    private val foodAndBevOrderCreatedMutableLiveData = MutableLiveData<Event<Boolean>>()
    val foodAndBevOrderCreated: LiveData<Event<Boolean>> = foodAndBevOrderCreatedMutableLiveData

    /**
     * Emitted by every submit and check-in path when the repository throws ErrorCode422Exception,
     * so the UI can tell this case apart from a general failure.
     */
    private val foodAndBevErrorCode422MutableLiveData = MutableLiveData<Event<Unit>>()
    val foodAndBevErrorCode422: LiveData<Event<Unit>> = foodAndBevErrorCode422MutableLiveData

    /**
     * Receives the raw check-in response; checkinOrder posts null when the call throws anything
     * other than a 422.
     */
    private val checkinResponseLiveDataMutableLiveData = MutableLiveData<ApiSubmitAndCheckinResponse>()
    val checkinResponseLiveData: LiveData<ApiSubmitAndCheckinResponse> = checkinResponseLiveDataMutableLiveData


    /**
     * Minutes until pickup; written by the init block from stored data and again by
     * getPrepTimeFromEstimatedPrepTime after check-in.
     */
    private val checkinResponseEstimatedTimeInMinutesMutableLiveData = MutableLiveData<Long>()
    val checkinResponseEstimatedTimeInMinutesLiveData: LiveData<Long> =
        checkinResponseEstimatedTimeInMinutesMutableLiveData

    private val createResponseLiveDataMutableLiveData = MutableLiveData<ApiCreateOrderResponse>()
    /**
     * Kept private; it only feeds updateOrderStatusLiveData, which is built from it in init.
     */
    private val createResponseLiveData: LiveData<ApiCreateOrderResponse> = createResponseLiveDataMutableLiveData

    /**
     * Assigned in init as a mapping of createResponseLiveData, so it emits each time
     * createFoodAndBevOrder stores a response or null.
     */
    val updateOrderStatusLiveData: LiveData<Event<OrderSuccessStatus>>

    /**
     * This and the following feature flags are read once, when the ViewModel is built; later
     * changes in CommerceModule are not seen by this instance.
     */
    val isThemePark: Boolean = CommerceModule.isThemePark()

    val isStripeEnabled:  Boolean = CommerceModule.isStripeEnabled()

    val isBrainTreeEnabled: Boolean = CommerceModule.isBrainTreeEnabled()

    val isAccessoPayEnabled: Boolean = CommerceModule.isAccessoPayEnabled()

    val isFoodAndBeverageDiscountsEnabled: Boolean = CommerceModule.isFoodAndBeverageDiscountsEnabled()

    /**
     * Gates checkforLocationServicesVerification entirely, but only the in-venue branch of
     * onLocationServicesVerifiactionBannerClicked.
     */
    private val isFoodAndBeverageLocationVerificationEnabled: Boolean =
        CommerceModule.isFoodAndBeverageLocationVerificationEnabled()

    val isFoodAndBeverageShowSalesTax: Boolean = CommerceModule.isFoodAndBeverageShowSalesTax()

    val isFoodAndBeverageShowSubtotal: Boolean = CommerceModule.isFoodAndBeverageShowSubtotal()

    /**
     * Assigned in init; true only when the category list is empty and neither the pending nor the
     * complete screen is flagged as showing.
     */
    val shouldDisplayEmptyMenuError: LiveData<Event<Boolean>>

    private val orderCompleteMutableLiveData = MutableLiveData<Event<FoodAndBevHomeBannerData>>()
    val orderCompleteLiveData: LiveData<Event<FoodAndBevHomeBannerData>> = orderCompleteMutableLiveData

    /**
     * Filled in init with the stored display order id, or an empty string when none is stored.
     */
    private val pendingOrCheckInOrderIdMutableLiveData = MutableLiveData<String>()
    private val pendingOrCheckInOrderIdLiveData: LiveData<String> = pendingOrCheckInOrderIdMutableLiveData

    private val checkInOrderIdMutableLiveData = MutableLiveData<String>()
    private val checkInOrderIdLiveData: LiveData<String> = checkInOrderIdMutableLiveData

    /**
     * Nullable because isOrderReadyForPickUp has not run yet when it first pairs with the order
     * id.
     */
    private val checkinOrderReadyForPickUpMutableLiveData = MutableLiveData<Boolean?>()
    private val checkinOrderReadyForPickUpLiveData: LiveData<Boolean?> = checkinOrderReadyForPickUpMutableLiveData

    /**
     * Pairs the display order id loaded in init with the ready-for-pickup flag set by
     * isOrderReadyForPickUp.
     */
    val foodAndBevOrderIdReadyForPickUp : PairLiveData<String, Boolean?> = PairLiveData(pendingOrCheckInOrderIdLiveData,checkinOrderReadyForPickUpLiveData)

    private val isMultipleOrdersSupportedMutableLiveData = MutableLiveData<Boolean>()

    val isMultipleOrdersSupportedLiveData: LiveData<Boolean> = isMultipleOrdersSupportedMutableLiveData

    /**
     * One of the two sources of the location message mediator below.
     */
    private val checkIsInVenueLiveData = CommerceModule.isInVenueLiveData()

    /**
     * A null message means no location banner; any non-null string is the text to show.
     */
    private val locationServicesVerificationMessageMutableLiveData = MediatorLiveData<String?>()
    val locationServicesVerificationMessageLiveData: LiveData<String?> = locationServicesVerificationMessageMutableLiveData

    private val locationPersmissionsClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val locationPersmissionsClickedLiveData: LiveData<Event<Unit>> = locationPersmissionsClickedMutableLiveData

    private val locationServicesOffClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val locationServicesOffClickedLiveData: LiveData<Event<Unit>> = locationServicesOffClickedMutableLiveData

    private val locationServicesOutOfVenueMutableLiveData = MutableLiveData<Event<Unit>>()
    val locationServicesOutOfVenueLiveData: LiveData<Event<Unit>> = locationServicesOutOfVenueMutableLiveData

    private val locationPermissionOnOffLiveData = CommerceRepository.locationPermissionOnOffLiveData

    /**
     * Emitted by createFoodAndBevOrder when Stripe or Braintree is on, the Accesso Pay flag is
     * off, and no publishable key is available.
     */
    private val ephemeralKeyErrorMutableLiveData = MutableLiveData<Event<Unit>>()
    val ephemeralKeyErrorLiveData: LiveData<Event<Unit>> = ephemeralKeyErrorMutableLiveData

    private val poiMenuIdOrderedMutableLiveData = MutableLiveData<String?>()
    val poiMenuIdOrderedLiveData: LiveData<String?> = poiMenuIdOrderedMutableLiveData

    private val poiMenuNameOrderedMutableLiveData = MutableLiveData<String?>()
    val poiMenuNameOrderedLiveData: LiveData<String?> = poiMenuNameOrderedMutableLiveData

    /**
     * Fed by getOrderNumberFromPreferences and paired with the check-in order id below.
     */
    private val checkInOrderNumberMutableLiveData = MutableLiveData<String>()
    private val checkInOrderNumberLiveData: LiveData<String> = checkInOrderNumberMutableLiveData

    /**
     * Pairs the stored internal order id with the stored display order number for the check-in
     * screen.
     */
    val orderIdOrExternalIdLiveData : PairLiveData<String, String> = PairLiveData(checkInOrderIdLiveData,checkInOrderNumberLiveData)

    /**
     * Recomputed from the Cart on every read, so callers capture it before Cart.clear(), after
     * which it would no longer reflect the order.
     */
    val billableAmountInCart: Double
        get() = Cart.cartSum()

    private val itemAddedToCartMutableLiveData = MutableLiveData<Event<Int>>()
    val itemAddedToCartLiveData: LiveData<Event<Int>> = itemAddedToCartMutableLiveData

    /**
     * Working copy of the product's customization sections; the toggle methods replace entries
     * here, and updateProductData reads it by position.
     */
    private var modifiedCustomItemsInOrder = mutableListOf<CustomizeSection>()

    /**
     * Snapshot of the product's sections as they were loaded; isCustomizedItemListModified
     * compares the working copy against it index by index.
     */
    private var originalCustomItemsInOrder: List<CustomizeSection>? = mutableListOf()

    private val modifiedCustomItemsInOrderMutableLiveData = MutableLiveData<Event<List<CustomizeSection>>>()

    val modifiedCustomItemsInOrderLiveData: LiveData<Event<List<CustomizeSection>>> = modifiedCustomItemsInOrderMutableLiveData

    /**
     * Holds the special request stored on the product when it was loaded, not the text the user is
     * typing; the specialRequest field holds that text.
     */
    private val specialRequestLiveDataMutableLiveData = MutableLiveData<String?>()

    val specialRequestLiveData: LiveData<String?> = specialRequestLiveDataMutableLiveData

    private val createOrderProductSelectedMutableLiveData = MutableLiveData<CreateOrderProductData?>()

    val createOrderProductSelectedLiveData: LiveData<CreateOrderProductData?> = createOrderProductSelectedMutableLiveData

    /**
     * Snapshot of required modifiers made with the model's copy extension, used as the baseline
     * for checked-state comparison.
     */
    private var originalOptionsData: List<ModifierData>? = emptyList()

    /**
     * Filled with the same ModifierData objects the loaded product holds, so edits made on the
     * product's modifiers show up here.
     */
    private var modifiedOptionsData = mutableListOf<ModifierData>()

    /**
     * Product quantity at load time; any difference from the selected product's current count
     * counts as a modification.
     */
    private var originalProductCount = 0

    /**
     * Typed special request; cleared by updateProductData once it has been written into the
     * product.
     */
    private var specialRequest: String = ""

    /**
     * Set by billingSubmitOrderTapped so screens can read back what was submitted.
     */
    var roomNumber: String = ""
        private set

    var towerName: String = ""
        private set


    /**
     * Pair of title and message string resources, chosen by addProductToCart when the Cart refuses
     * a product.
     */
    private val noItemsAddedToOrderMutableLiveData = MutableLiveData<Event<Pair<String,String>>>()

    val noItemsAddedToOrderLiveData: LiveData<Event<Pair<String,String>>> = noItemsAddedToOrderMutableLiveData

    private val hideFandBActivityToolbarMutableLiveData = MutableLiveData<Event<Boolean>>()
    val hideFandBActivityToolbarLiveData: LiveData<Event<Boolean>> = hideFandBActivityToolbarMutableLiveData

    private val openNutritionLinkMutableLiveData = MutableLiveData<Event<String>>()

    val openNutritionLinkLivaData: LiveData<Event<String>> = openNutritionLinkMutableLiveData

    val venueCommerceOrderingZonesLiveData: LiveData<Map<String, List<String>>> = CommerceRepository.venueCommerceOrderingZonesLiveData

    /**
     * First element is null when the menu is open, or the closed-hours message; the second is the
     * product passed to checkIsMenuHoursOpen.
     */
    private val menuClosedMutableLiveData = MutableLiveData<Event<Pair<String?,CreateOrderProductData?>>>()
    val menuClosedLiveData: LiveData<Event<Pair<String?,CreateOrderProductData?>>> = menuClosedMutableLiveData

    /**
     * An empty string means the menu is open; otherwise it is the closed message.
     */
    private val menuClosedCustomizeItemMutableLiveData = MutableLiveData<Event<String>>()
    val menuClosedCustomizeItemLiveData: LiveData<Event<String>> = menuClosedCustomizeItemMutableLiveData

    val menuDynamicContentLiveData: LiveData<ApiMenuContent> = CommerceRepository.menuDynamicContentLiveData

    val apiOrderWindowsResponseLiveData: LiveData<ApiOrderWindowResponse> = CommerceRepository.apiOrderWindowsResponseLiveData

    val venuePhoneNumber: String = CommerceModule.getVenuePhoneNumber()

    val venueDeliveryTime: String = CommerceModule.getVenueDeliveryTime()

    /**
     * Wires the derived LiveData and the location mediator, then loads the stored ready time and
     * order id on the main thread.
     */
    init {
        // A failed create stores null in createResponseLiveData, and the safe call passes that
        // through as an Event wrapping null.
        updateOrderStatusLiveData = Transformations.map(createResponseLiveData) {
                val isSuccessful = it?.orderSuccessStatus
                Event(isSuccessful)
        }

        // Monitor the createOrderCategoryList to check if it's empty based on the response from the api.
        shouldDisplayEmptyMenuError = Transformations.map(createOrderCategoryListLiveData) {
            if (it != null && it.isEmpty()
                && !isShowingOrderPending && !isShowingOrderComplete) {
                Event(true)
            } else {
                Event(false)
            }
        }

        // Both sources ignore the value they emit and re-run the full check, which reads current
        // state from the repository.
        locationServicesVerificationMessageMutableLiveData.apply {
            addSource(checkIsInVenueLiveData) {
                checkforLocationServicesVerification()
            }
            addSource(locationPermissionOnOffLiveData){
                checkforLocationServicesVerification()
            }
        }

        // Example: a stored ready time 12 minutes 30 seconds ahead gives 12, since the conversion
        // truncates. A stored value of 0 or less becomes -1 and is not posted. A positive time
        // already past gives 0, which is posted.
        launch {
            try{
                // Set the time if its set by an API and not hardcoded.
                val estimatedTimeInMinutes = if (CommerceModule.isFoodAndBeverageHardcodedReadyTimeEnabled()) {
                    CommerceModule.getFoodAndBeverageHardcodedReadyTimeInMinutes()
                } else {
                    val remainingTimeInMillisStored = CommerceRepository.getOrderReadyTimeInMilli()
                    if (remainingTimeInMillisStored <= 0L) -1L else getDisplayMinutesFromDateInMilli(remainingTimeInMillisStored)

                }

                if (estimatedTimeInMinutes >= 0L) checkinResponseEstimatedTimeInMinutesMutableLiveData.value = estimatedTimeInMinutes

                // Exceptions from the repository reads are only printed, leaving both LiveData
                // values unset.
                pendingOrCheckInOrderIdMutableLiveData.value = CommerceRepository.getDisplayOrderId() ?: ""
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Must run before billingSubmitOrderPaymentProcessor takes the Stripe branch, which
     * dereferences stripeRepository with !!.
     */
    fun init(activity: AppCompatActivity) {
        if (isStripeEnabled) {
            stripeRepository = StripeRepository.getInstance(activity)
        }
    }

    /**
     * Returns whether the Cart accepted the product. Only selected products are tried; refusals
     * restore items removed from the cart when the call came from the cart, and post a title and
     * message pair.
     */
    fun addProductToCart(product: CreateOrderProductData, isFromCart: Boolean): Boolean {
        var isAddedtoCart = false
        val count = product.currentCount

        // Filter children and only include checked items.
        if (product.isSelected) {
            // Each required modifier is rebuilt holding only its checked options. Example: a
            // modifier with A checked and B unchecked goes into the cart copy as [A]. The incoming
            // product itself is not changed.
            val children = mutableListOf<ModifierData>()
            if (product.requiredModifiers == null || product.requiredModifiers.isEmpty()) {
                isAddedtoCart = Cart.addToCart(product, count, isFromCart)
                // The Cart's item count grows by the quantity only when addToCart succeeded.
                if(isAddedtoCart) Cart.addItemCount(count)
            } else {
                for (child in product.requiredModifiers) {
                    val options = mutableListOf<OptionData>()
                    for (option in child.optionData) {
                        if (option.isChecked) options.add(option)
                    }
                    children.add(child.copy(optionData = options))
                }
                val copy = product.copy(requiredModifiers = children)
                isAddedtoCart = Cart.addToCart(copy, count, isFromCart)
                if(isAddedtoCart) Cart.addItemCount(count)
            }
        }

        // On success the new total item count is posted and the repository's category list state
        // is reset for the next selection.
        if (isAddedtoCart) {
            itemAddedToCartMutableLiveData.postValue(Event(Cart.getItemCount()))
            CommerceRepository.resetStateForCreateOrderCategoryList()
        } else if (count <= 0){
            if (isFromCart) Cart.restoreRemovedItems()
            noItemsAddedToOrderMutableLiveData.postValue(
                Event(Pair(getApplication<Application>()
                    .getString(R.string.message_problem_empty_cart_title),
                    getApplication<Application>().getString(R.string.message_problem_empty_cart)))
            )
        } else {
            if (isFromCart) Cart.restoreRemovedItems()
            noItemsAddedToOrderMutableLiveData.postValue(
                Event(Pair(getApplication<Application>()
                    .getString(R.string.food_and_bev_cart_order_maximum_number_of_items_title),
                    getApplication<Application>().getString(R.string.food_and_bev_cart_order_maximum_number_of_items)))
            )
        }
        return isAddedtoCart
    }

    /**
     * Loads the product to customize, from the cart or by id, and seeds the original and modified
     * snapshots that the toggle, comparison and apply steps rely on.
     */
    fun getCustomItemsProductData(productId: String, isComingFromCart: Boolean) {

        val findCreateOrderProductDataLiveData = if (isComingFromCart) {
            CommerceRepository.getCreateOrderProductFromCart()
        } else {
            CommerceRepository.findCreateOrderProductData(productId)
        }
        // Read the product once, then stop observing.
        findCreateOrderProductDataLiveData.observeForever(object : Observer<CreateOrderProductData?> {
            override fun onChanged(createOrderProductData: CreateOrderProductData?) {
                // A null first value still removes the observer, so the snapshots keep whatever a
                // previous call left in them.
                if (createOrderProductData != null) {

                    // Baseline values for isCustomizedItemListModified are captured before the
                    // modified lists are refilled.
                    originalProductCount = createOrderProductData.currentCount
                    originalOptionsData = createOrderProductData.requiredModifiers.copy()
                    modifiedOptionsData.clear()
                    modifiedOptionsData.addAll((createOrderProductData.requiredModifiers))
                    specialRequestLiveDataMutableLiveData.value = createOrderProductData.specialRequest
                    createOrderProductSelectedMutableLiveData.value = createOrderProductData
                    // The modified list is a separate list holding the same section objects;
                    // toggles replace entries in it, leaving the original list's entries as they
                    // were.
                    originalCustomItemsInOrder = createOrderProductData.customizeItems
                    modifiedCustomItemsInOrder.clear()
                    modifiedCustomItemsInOrder.addAll(originalCustomItemsInOrder ?: mutableListOf())
                }
                findCreateOrderProductDataLiveData.removeObserver(this)
            }
        })
        // Posts the very list instance the observer fills. If the repository already had a value,
        // observeForever delivered it above on this thread; otherwise the list is filled later in
        // place with no new post.
        modifiedCustomItemsInOrderMutableLiveData.value = Event(modifiedCustomItemsInOrder)
    }

    fun createOrderProductDataSelected(createOrderProductData: CreateOrderProductData) {
        CommerceRepository.createOrderProductDataSelected(createOrderProductData)
    }

    fun createOrderProductOptionsModified(createOrderProductData: CreateOrderProductData) {
        CommerceRepository.createOrderProductDataOptionsModified(createOrderProductData)
    }

    /**
     * Flips isChecked on the first option, in any section, whose id matches, then rebuilds that
     * section. Example: with maxOptionsModifiers 2 and one option checked, checking a second gives
     * a count of 2 and isComplete true; unchecking one gives 1 and false.
     */
    fun modifyPossibleCustomizedItemToOrder(customizedOption: CustomizedOption) {
        modifiedCustomItemsInOrder.forEachIndexed { listIndex, customizedSection ->

            customizedSection.items.toMutableList().apply {
                forEachIndexed { itemIndex, sectionOption ->
                    if (customizedOption.id == sectionOption.id) {
                        removeAt(itemIndex)
                        val newCustomizedOption = sectionOption.copy(
                            isChecked = !sectionOption.isChecked)
                        add(itemIndex, newCustomizedOption)

                        // set the flag if the number of items checked has hit the max size required per customization group.
                        // NOTE: if the maxOptionsModifiers is <= 0 then the array of options is not limited.
                        val maxSelected = if (customizedSection.maxOptionsModifiers > 0) {
                            // Counts over the rebuilt list, so the option just toggled is
                            // included.
                            val countChecked = this.count { customizedOption ->
                                customizedOption.isChecked
                            }
                            countChecked >= customizedSection.maxOptionsModifiers
                        } else false
                        val copyCustomizedSection = modifiedCustomItemsInOrder[listIndex].copy(items = this, isComplete = maxSelected)
                        modifiedCustomItemsInOrder.removeAt(listIndex)
                        modifiedCustomItemsInOrder.add(listIndex, copyCustomizedSection)
                        modifiedCustomItemsInOrderMutableLiveData.value = Event(modifiedCustomItemsInOrder)
                        // Returns from the whole method after the first match; this stops both
                        // loops from running on over lists that were just changed.
                        return
                    }
                }
            }
        }
        // Reached only when no option matched; the unchanged list is posted again.
        modifiedCustomItemsInOrderMutableLiveData.value = Event(modifiedCustomItemsInOrder)
    }

    /**
     * Only stores the text; specialRequestLiveData keeps the product's stored request so the two
     * can be compared.
     */
    fun modifySpecialRequestToOrder(specialRequest: String) {
        this.specialRequest = specialRequest
    }

    /**
     * Checks in order: quantity change, a differing customization that is now checked, any
     * required option whose checked state changed, then a non-empty special request that differs
     * from the stored one. Comparisons are by index, so both lists must have the same shape, which
     * holds when the working copy was filled from the original.
     */
    fun isCustomizedItemListModified(): Boolean {
        if (originalProductCount != createOrderProductSelectedMutableLiveData.value?.currentCount) return true

        // compare the two items list and see if they are the same.
        originalCustomItemsInOrder?.let { originalCustomItemsInOrder ->
            modifiedCustomItemsInOrder.forEachIndexed { listIndex, customizedSection ->
                customizedSection.items.forEachIndexed { itemIndex, customizedOption ->
                    if (originalCustomItemsInOrder[listIndex].items[itemIndex] != customizedOption) {
                        // A differing option that is now unchecked does not count as a
                        // modification here.
                        if (customizedOption.isChecked) return true
                    }
                }
            }

            // Required options and the special request are only checked when an original
            // customization list exists; with a null list the result is false after the quantity
            // check.
            originalOptionsData?.let { originalOptionsData ->
                modifiedOptionsData.forEachIndexed { modifierDataIndex, modifierData ->
                    modifierData.optionData.forEachIndexed { optionDataIndex, optionData ->
                        if (originalOptionsData[modifierDataIndex].optionData[optionDataIndex].isChecked != optionData.isChecked) {
                            return true
                        }
                    }
                }

                // Check if the special request from the user has been changed or not
                if (specialRequest.isNotEmpty() && specialRequest != specialRequestLiveDataMutableLiveData.value) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the product to put into the cart from the repository's current value, taking options
     * position by position from the working copy. Returns null, doing nothing else, when the
     * repository has no value for the id yet.
     */
    private fun updateProductData(productId: String): CreateOrderProductData? {
        val findCreateOrderProductDataLiveData = CommerceRepository.findCreateOrderProductData(productId)
        val productData = findCreateOrderProductDataLiveData.value?.copy()
        // Replace the customized items with the ones modified by the user
        return productData?.let {

            // Each section is replaced at the same index with a copy whose items come from
            // modifiedCustomItemsInOrder; the working list must have at least as many sections and
            // items as the product.
            val newCustomizedItems = productData.customizeItems.toMutableList()

            productData.customizeItems.forEachIndexed { customizeListIndex, customizedSection ->

                val currentSectionItemsCopy = customizedSection.items.toMutableList()

                customizedSection.items.forEachIndexed { sectionIndex, _ ->
                    currentSectionItemsCopy.removeAt(sectionIndex)
                    currentSectionItemsCopy.add(sectionIndex, modifiedCustomItemsInOrder[customizeListIndex].items[sectionIndex])
                }

                val customizedSectionCopy = newCustomizedItems[customizeListIndex].copy(items = currentSectionItemsCopy)
                newCustomizedItems.removeAt(customizeListIndex)
                newCustomizedItems.add(customizeListIndex, customizedSectionCopy)
            }

            // If there is already a special request added check that first before checking if there was a modification
            var isSpecialRequestAlteredOrAny = specialRequest.isNotEmpty()
            // isCustomizedItemListModified is evaluated at most once per section until it returns
            // true, and it gives the same answer each time. With no sections, the flag stays equal
            // to whether a special request was typed.
            newCustomizedItems.forEach { customizedItem ->
                if (isSpecialRequestAlteredOrAny) return@forEach
                isSpecialRequestAlteredOrAny = isCustomizedItemListModified()
            }

            // Prefers the required modifiers from the selected product LiveData, which carry the
            // user's option edits, over those of the repository copy.
            val requiredModified = createOrderProductSelectedMutableLiveData.value?.requiredModifiers
            val requiredModifiedFinal = if (requiredModified != null) {
                productData.copy(
                    requiredModifiers = requiredModified,
                    isSelected = true,
                    customizeItems = newCustomizedItems,
                    isCustomized = isSpecialRequestAlteredOrAny,
                    specialRequest = specialRequest,
                )
            } else {
                productData.copy(
                    isSelected = true,
                    customizeItems = newCustomizedItems,
                    isCustomized = isSpecialRequestAlteredOrAny,
                    specialRequest = specialRequest,
                )
            }
            // Clearing after the copy lets the next customization start with no typed request.
            specialRequest = ""
            CommerceRepository.updateProductOrderDataLiveData(requiredModifiedFinal)
            requiredModifiedFinal
        }
    }

    /**
     * Returns a fresh LiveData per call, set to the user on success and to null on failure, so
     * observers must handle null.
     */
    fun getUserInfoLiveData(): LiveData<User> {
        val liveData = MutableLiveData<User>()
        CommerceRepository.getUserInfoTask()
            .addOnSuccessListener {
                liveData.value = it
            }
            .addOnFailureListener {
                liveData.value = null
            }
        return liveData
    }

    fun discardChanges() {
        CommerceRepository.resetStateForCreateOrderCategoryList()
        discardChangesMutableLiveData.value = Event(Unit)
    }

    /**
     * Submits and checks in the order in one call, with no payment processor, using the Cart's
     * order id. Analytics is reported right away, before the task completes.
     */
    fun billingSubmitOrderTapped(
        roomNumber: String,
        customerEmail: String,
        customerName: String,
        towerName: String,
    ) {
        this.roomNumber = roomNumber
        this.towerName = towerName
        val apiCustomerSpecificOrderDetails = ApiCustomerSpecificOrderDetails(roomNumber, towerName)

        val order = ApiSubmitAndCheckin(
            customerEmail = customerEmail,
            customerName = customerName,
            apiCustomerSpecificOrderDetails = apiCustomerSpecificOrderDetails,
            fulfillmentType = "INSIDE_TAKE_OUT")

        CommerceRepository.submitAndCheckInOrderTask(order, Cart.getOrderId())
            .addOnSuccessListener {
                // Read before Cart.clear() empties the cart that this getter sums.
                val totalCost = billableAmountInCart
                // The purchase is recorded only when a cart currency is set.
                CommerceRepository.CART_CURRENCY?.let { currency -> CommerceRepository.purchaseSuccess(currency,totalCost) }
                Cart.clear()
                CommerceRepository.resetStateForCreateOrderCategoryList()
                if (it.externalOrderId != null) {
                    billingSubmitOrderSuccessMutableLiveData.value = Event(it.externalOrderId)
                } else {
                    billingSubmitOrderSuccessMutableLiveData.value = Event(it.orderId)
                }

            }
            .addOnFailureListener {
                if (it is ErrorCode422Exception) {
                    foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
                } else {
                    submitOrderFailureMutableLiveData.value = Event(Unit)
                }
            }

        CommerceAnalytics.reportBillingSubmitOrderTapped()
    }


    /**
     * Picks the payment path by the first enabled processor while the API sum is positive: Stripe,
     * then Braintree, then Accesso Pay. Otherwise it submits with no token, and only if the cart
     * is not empty. With an empty cart and a zero sum, nothing is emitted.
     */
    fun billingSubmitOrderPaymentProcessor(customerEmail: String, customerName: String) {

        val totalCost = billableAmountInCart
        CommerceAnalytics.reportBillingSubmitOrderTapped()

        val orderId = Cart.getOrderId()

        when {
            isStripeEnabled && Cart.getApiSum() > 0 -> {
                val apiSubmitAndCheckIn = ApiSubmitAndCheckin(
                    customerEmail = customerEmail,
                    customerName = customerName,
                    fulfillmentType = "INSIDE_TAKE_OUT")
                // Requires init(activity) to have set stripeRepository; a null here throws at this
                // line, before the coroutine starts.
                val deferred = stripeRepository!!.completePaymentAsync(orderId, apiSubmitAndCheckIn)
                launch {
                    try {
                        // A null result fails the !! and lands in the catch. Every exception on
                        // this path, not only a 422, emits the 422 event. Result strings other
                        // than the two below emit nothing.
                        val orderResult: StripeRepository.OrderResult = deferred.await()!!
                        when (orderResult.orderResult) {
                            "success" -> {
                                val externalOrderId = orderResult.externalOrderId ?: orderId
                                orderPaymentSuccessful(externalOrderId, orderId, totalCost)
                            }
                            "error" -> {
                                submitOrderFailureMutableLiveData.value = Event(Unit)
                            }
                        }
                    } catch (e: Exception) {
                        foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
                    }
                }
            }
            isBrainTreeEnabled && Cart.getApiSum() >0 -> {
                launch {
                    try {
                        // Uses whatever nonce the Braintree flow last stored; without one the
                        // order is not sent and the failure event is emitted.
                        val nonce = BrainTreeRepository.nonceTokenLiveData.value
                        if (nonce == null) {
                            submitOrderFailureMutableLiveData.value = Event(Unit)
                            return@launch
                        } else {
                            val order = ApiSubmitAndCheckin(
                                customerEmail = customerEmail,
                                customerName = customerName,
                                nonceToken = nonce,
                                fulfillmentType = "INSIDE_TAKE_OUT")
                            val checkinResult = CommerceRepository.submitOrder(order, orderId)
                            if (checkinResult != null) {
                                val externalOrderId = checkinResult.externalOrderId ?: orderId
                                orderPaymentSuccessful(externalOrderId, orderId, totalCost)
                            } else {
                                submitOrderFailureMutableLiveData.value = Event(Unit)
                            }
                        }
                    } catch (e: ErrorCode422Exception) {
                        foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
                    } catch (e: Exception) {
                        submitOrderFailureMutableLiveData.value = Event(Unit)
                        // Cancellation still emits the failure event, but it is not reported to
                        // Crashlytics.
                        if (e !is CancellationException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                        e.printStackTrace()
                    }
                }
            }
            // This branch throws IllegalStateException to the caller; the Accesso Pay flow goes
            // through fetchUrlAndDisplayInCustomTab and useAuthIdToSubmitOrder.
            isAccessoPayEnabled && Cart.getApiSum() > 0 -> {
                error("called wrong function")
            }
            else -> {
                // Assume the cost is 0 and no payment proccessing needs to be used.
                if (!Cart.isEmpty()) {
                    launch {
                        try {
                            val order = ApiSubmitAndCheckin(
                                customerEmail = customerEmail,
                                customerName = customerName,
                                nonceToken = "NO_TOKEN",
                                fulfillmentType = "INSIDE_TAKE_OUT")
                            val checkinResult = CommerceRepository.submitOrder(order, orderId)
                            if (checkinResult != null) {
                                val externalOrderId = checkinResult.externalOrderId ?: orderId
                                orderPaymentSuccessful(externalOrderId, orderId, totalCost)
                            } else {
                                submitOrderFailureMutableLiveData.value = Event(Unit)
                            }
                        } catch (e: ErrorCode422Exception) {
                            foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
                        } catch (e: Exception) {
                            submitOrderFailureMutableLiveData.value = Event(Unit)
                            if (e !is CancellationException) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so results are posted with postValue. A non-empty cart with a
     * zero total is submitted directly. In any other case, an empty cart included, a payment URL
     * is fetched and opened in a Custom Tab. A null URL throws RuntimeException to the caller.
     */
    suspend fun fetchUrlAndDisplayInCustomTab(
        context: Context,
        lastName: String,
        email: String,
        style: APWebStyles
    ) {
        withContext(Dispatchers.IO) {
            val total = Cart.getApiSum()
            // Save the customer data so it can be used when submitting the order later
            AccessoPaymentRepository.saveToDisk(
                context,
                lastName,
                email
            )
            // Default orderId before submitting to Access Pay
            val orderId = Cart.getOrderId()

            when {
                !Cart.isEmpty() && total == 0.0 -> {
                    try {
                        val order = ApiSubmitAndCheckin(
                            customerEmail = email,
                            customerName = lastName,
                            nonceToken = "NO_TOKEN",
                            fulfillmentType = "INSIDE_TAKE_OUT")
                        val checkinResult = CommerceRepository.submitOrder(order, orderId)
                        if (checkinResult != null) {
                            val externalOrderId = checkinResult.externalOrderId ?: orderId
                            orderPaymentSuccessful(externalOrderId, orderId, billableAmountInCart)
                        } else {
                            submitOrderFailureMutableLiveData.postValue(Event(Unit))
                        }
                    } catch (e: ErrorCode422Exception) {
                        foodAndBevErrorCode422MutableLiveData.postValue(Event(Unit))
                    } catch (e: Exception) {
                        submitOrderFailureMutableLiveData.postValue(Event(Unit))
                        if (e !is CancellationException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                        e.printStackTrace()
                    }
                }

                else -> {
                    val userSignedIn = CommerceModule.getAuthManager().isUserSignedIn()
                    // An empty string is passed when no user UUID is available.
                    val userId = CommerceModule.getAuthManager().retrieveUserUUIdSuspend() ?: ""
                    val resultString = AccessoPaymentRepository
                        .fetchPaymentUrl(
                            total,
                            lastName,
                            email,
                            userSignedIn,
                            userId,
                            style
                        ) ?: throw RuntimeException("Url returned is null")
                    openAccessoPayUrlInBrowser(context, resultString)
                }
            }
        }
    }

    /**
     * Parse or launch errors are logged and recorded but not rethrown, so the caller receives no
     * failure signal.
     */
    private fun openAccessoPayUrlInBrowser(context: Context, urlString: String) {
        try {
            val uri = Uri.parse(urlString)
            val intentBuilder = CustomTabsIntent.Builder().build()
            intentBuilder.launchUrl(context, uri)
        } catch (e: Exception) {
            val errorMessage = "Invalid URL: $urlString"
            Log.e(TAG, errorMessage, e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }


    /**
     * Completes the Accesso Pay path: submits with the returned auth id as the token and the saved
     * email and last name. Uses setValue, so it must be called on the main thread.
     */
    suspend fun useAuthIdToSubmitOrder(authId: String) {

        val customerEmail = AccessoPaymentRepository.getSavedEmail(getApplication<Application>())
        val customerName = AccessoPaymentRepository.getSavedLastName(getApplication<Application>())
        val apiCustomerSpecificOrderDetails = ApiCustomerSpecificOrderDetails("", "")
        val order = ApiSubmitAndCheckin(
            customerEmail = customerEmail,
            customerName = customerName,
            apiCustomerSpecificOrderDetails = apiCustomerSpecificOrderDetails,
            nonceToken = authId,
            fulfillmentType = "INSIDE_TAKE_OUT" ,
            brandId = "PASSPORT")
        val orderId = Cart.getOrderId()

        try {
            // A null result or a null external order id fails its !! and is reported as a general
            // submit failure by the catch below.
            val checkinResult = CommerceRepository.submitOrder(order, orderId)!!
            // The repository order id is set from the response, while orderPaymentSuccessful
            // receives the Cart's order id as the internal id.
            CommerceRepository.orderId = checkinResult.orderId
            orderPaymentSuccessful(checkinResult.externalOrderId!!,
                orderId,
                billableAmountInCart)
        } catch (e: Exception) {
            if (e is ErrorCode422Exception) {
                foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
            } else {
                submitOrderFailureMutableLiveData.value = Event(Unit)
            }
        }

        CommerceAnalytics.reportBillingSubmitOrderTapped()
    }

    /**
     * Shared success step for every submit path. It records the purchase before clearing the cart,
     * stores the internal and display ids, marks the order pending and saves the ordered menu POI.
     * It posts with postValue, so IO callers can use it too.
     */
    internal suspend fun orderPaymentSuccessful(externalOrderId: String, internalOrderId: String, billableAmountInCart: Double) {
        CommerceRepository.CART_CURRENCY?.let { currency -> CommerceRepository.purchaseSuccess(currency,billableAmountInCart) }
        Cart.clear()
        CommerceRepository.resetStateForCreateOrderCategoryList()
        CommerceRepository.setOrderIdForCheckinScreen(internalOrderId)
        CommerceRepository.setOrderId(internalOrderId)
        CommerceRepository.setDisplayOrderId(externalOrderId)
        CommerceRepository.setOrderIsPending(true)
        CommerceRepository.setPoiIdSelectedMenuOrdered()
        CommerceRepository.setPoiDisplayNameMenuOrdered()
        billingSubmitOrderSuccessMutableLiveData.postValue(Event(externalOrderId))
    }

    /**
     * Creates the order on the backend from the Cart. When Stripe or Braintree is on, a
     * publishable key must exist unless the Accesso Pay flag is set.
     */
    fun createFoodAndBevOrder() {
        launch {
            try {
                var ephemeralKey: ApiPublishableKey? = null
                if (isStripeEnabled) ephemeralKey = StripeCustomerSession.getApiPublishableKeyLiveData()?.value
                else if (isBrainTreeEnabled) ephemeralKey =  BrainTreeRepository.apiPublishableKey

                if(!CommerceModule.isAccessoPayEnabled()
                    && ((isStripeEnabled && ephemeralKey == null)
                            || (isBrainTreeEnabled && ephemeralKey == null))) {
                    ephemeralKeyErrorMutableLiveData.value = Event(Unit)
                    return@launch
                }

                val order = Cart.createOrderData(venueId = CommerceModule.getVenueId())
                val result = CommerceRepository.createOrder(order)
                if (result != null) {
                    // The order id and the returned total are stored in the Cart. A total of 0.0
                    // later sends billingSubmitOrderPaymentProcessor to the no-payment branch.
                    Cart.setOrderId(result.orderId)
                    // Take the apiSum from the result.
                    if (result.orderTotal != null) {
                        Cart.setApiSum(result.orderTotal)
                    }
                    createResponseLiveDataMutableLiveData.value = result
                    foodAndBevOrderCreatedMutableLiveData.value = Event(true)
                } else {
                    foodAndBevOrderCreatedMutableLiveData.value = Event(false)
                    // Null marks the failure for updateOrderStatusLiveData; the 422 and general
                    // catches do the same.
                    createResponseLiveDataMutableLiveData.value = null
                }
            } catch (e: ErrorCode422Exception) {
                foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
                createResponseLiveDataMutableLiveData.value = null
            } catch (e: Exception) {
                foodAndBevOrderCreatedMutableLiveData.value = Event(false)
                createResponseLiveDataMutableLiveData.value = null
            }
        }
    }

    /**
     * The default order id is read from the repository at each call. Dine-in is requested when the
     * Accesso Pay flag is on, take-out otherwise.
     */
    fun checkinOrder(orderId: String = CommerceRepository.orderId) {
        launch {
            try {
                val mode = if (isAccessoPayEnabled) "INSIDE_DINE_IN" else "INSIDE_TAKE_OUT"
                val order = ApiCheckinOrder(fulfillmentType = mode)

                val checkinResult:ApiSubmitAndCheckinResponse? = CommerceRepository.checkinOrder(order, orderId)
                checkinResponseLiveDataMutableLiveData.postValue(checkinResult)

                // A null response is not treated as a failure: both ids are stored as empty
                // strings and the order is still marked not pending and ready for pickup.
                val checkinOrderId = checkinResult?.orderId ?: ""
                CommerceRepository.setOrderId(checkinOrderId)

                val checkinOrderNumber = checkinResult?.externalOrderId ?: ""
                CommerceRepository.setDisplayOrderId(checkinOrderNumber)

                CommerceRepository.setOrderIsPending(false)
                CommerceRepository.setOrderReadyPickUp(true)

                val prepTime = getPrepTimeFromEstimatedPrepTime(checkinResult?.estimatedPrepTime)
                // Stores an absolute ready time (now plus prep milliseconds); the init block later
                // turns it back into remaining minutes.
                CommerceRepository.saveOrderReadyTimeInMilli(System.currentTimeMillis() + prepTime)
            } catch (e: ErrorCode422Exception) {
                // Unlike the general catch, a 422 does not post a null check-in response.
                foodAndBevErrorCode422MutableLiveData.value = Event(Unit)
            } catch (e: Exception) {
                checkinResponseLiveDataMutableLiveData.postValue(null)
                e.printStackTrace()
                if (e !is CancellationException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * A hardcoded ready time takes priority. Otherwise the minutes left until prepTime are used,
     * or 10 minutes when prepTime is null. Example: prepTime 7m40s ahead gives 7 minutes, 420000
     * ms. Also publishes the minutes with setValue, so it needs the main thread.
     */
    fun getPrepTimeFromEstimatedPrepTime(prepTime: Date?): Long {
        val prepTimeInMillis = when {
            CommerceModule.isFoodAndBeverageHardcodedReadyTimeEnabled() -> {
                TimeUnit.MINUTES.toMillis(CommerceModule.getFoodAndBeverageHardcodedReadyTimeInMinutes())
            }
            (prepTime != null) -> {
                val estimatedTime = TimeUnit.MINUTES.toMillis(
                    getDisplayMinutesFromDateInMilli(
                        prepTime.time
                    )
                )

                if (estimatedTime < 0L) 0L else estimatedTime
            }
            else -> {
                TimeUnit.MINUTES.toMillis(10)
            }
        }
        checkinResponseEstimatedTimeInMinutesMutableLiveData.value =
            TimeUnit.MILLISECONDS.toMinutes(prepTimeInMillis)

        return prepTimeInMillis
    }

    /**
     * Whole minutes from now until the given epoch time, truncated; 0 when that time is now or
     * past. Example: 90000 ms ahead gives 1.
     */
    private fun getDisplayMinutesFromDateInMilli(estimatedCompleteTimeInMilli: Long): Long {
        val currentTime = System.currentTimeMillis()
        if (estimatedCompleteTimeInMilli <= currentTime) return 0
        return TimeUnit.MINUTES.convert(
            estimatedCompleteTimeInMilli - currentTime,
            TimeUnit.MILLISECONDS
        )
    }

    fun continueToBillingTapped() {
        continueToBillingTappedMutableLiveData.value = Event(Unit)
        CommerceAnalytics.reportContinueToBillingTapped()
    }

    fun continueToCartTapped() {
        // The category list state is reset before the navigation event fires.
        CommerceRepository.resetStateForCreateOrderCategoryList()
        continueToCartTappedMutableLiveData.value = Event(Unit)
    }

    fun continueToApplyDiscount() {
        continueToApplyDiscountMutableLiveData.value = Event(Unit)
    }

    fun customizeItemTapped(id: String) {
        customizeItemTappedMutableLiveData.value = Event(id)
        CommerceAnalytics.reportCustomizeItemTapped()
    }

    /**
     * The apply event fires only when the product was rebuilt and the Cart accepted it; analytics
     * is reported in every case.
     */
    fun customizeApplyToOrderTapped(productId: String, isFromCart: Boolean) {
        val updatedProduct = updateProductData(productId)
        if (updatedProduct != null && addProductToCart(updatedProduct, isFromCart)) {
            customizeApplyToOrderTappedMutableLiveData.value = Event(Unit)
        }
        CommerceAnalytics.reportCustomizeApplyToOrderTapped()
    }

    fun createOrderScreenDisplayed() {
        CommerceAnalytics.reportCreateOrderScreenDisplayed()
    }

    fun billingInfoScreenDisplayed() {
        CommerceAnalytics.reportBillingInfoScreenDisplayed()
    }

    fun orderCompleteScreenDisplayed() {
        CommerceAnalytics.reportOrderCompleteScreenDisplayed()
    }

    fun seasonPassholderDiscountTapped() {
        CommerceAnalytics.reportSeasonPassholderDiscountTapped()
    }

    fun reportLocationServicesNotificationSettingsTapped() {
        CommerceAnalytics.reportLocationServicesNotificationSettingsTapped()
    }

    fun reportLocationServicesNotificationCancelTapped() {
        CommerceAnalytics.reportLocationServicesNotificationCancelTapped()
    }

    fun reportCheckinOrderSuccess() {
        CommerceAnalytics.reportCheckinOrderSuccess()
    }

    fun reportItemSelectionScreenDisplayed() {
        CommerceAnalytics.reportItemSelectionScreenDisplayed()
    }

    fun reportOrderCheckInScreenDisplayed() {
        CommerceAnalytics.reportOrderCheckInScreenDisplayed()
    }

    fun reportOrderPendingScreenDisplayed() {
        CommerceAnalytics.reportOrderPendingScreenDisplayed()
    }

    /**
     * Shows the home banner only if the stored pending-order date falls on the current day in the
     * venue time zone. Example: ordered at 23:50 and checked at 00:05 the next day gives different
     * days, so the banner data is cleared. Otherwise a timer starts for the remaining time; with
     * no time left and the order not pending, the data is cleared after the banner was posted.
     */
    fun checkForOrderComplete() {
        launch {
            try{
                val orderCompleteDate = CommerceRepository.getPendingOrderDateStored()

                val currentTimezone = CommerceModule.getCurrentVenueTimeZone()
                val calendarPrevious =
                    if (orderCompleteDate == null) null else GregorianCalendar(currentTimezone).apply { time = orderCompleteDate }
                val calendarCurrent = GregorianCalendar(currentTimezone)

                val displayHomeBanner =
                    calendarPrevious != null && calendarPrevious.isSameDay(calendarCurrent)

                if (!displayHomeBanner) {
                    CommerceRepository.clearOrderCompleteHomeBannerData()
                    return@launch
                }

                val displayOrderNumber = CommerceRepository.getDisplayOrderId()
                val isPending = CommerceRepository.isOrderIsPending()
                val isReadyPickUp = CommerceRepository.isOrderReadyPickUp()
                val poiNameSelected = CommerceRepository.getPoiDisplayNameMenuOrdered()

                val homeBannerData = FoodAndBevHomeBannerData(
                    displayOrderNumber,isPending,isReadyPickUp,poiNameSelected)

                orderCompleteMutableLiveData.value = Event(homeBannerData)

                val timeLeft = CommerceRepository.getRemainingMillisecondsOrdeReadyForPickUpTime()
                if (timeLeft > 0) {
                    CommerceRepository.startHomeBannerTimer(timeLeft)
                } else if (homeBannerData.isPending == false) {
                    CommerceRepository.clearOrderCompleteHomeBannerData()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Emits an empty string when no id is stored or the read throws.
     */
    fun getOrderIdFromPreferences() {
        launch {
            try{
                val orderId = CommerceRepository.getOrderId()
                checkInOrderIdMutableLiveData.value = orderId ?: ""
            } catch (e: Exception) {
                checkInOrderIdMutableLiveData.value = ""
                e.printStackTrace()

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun getOrderNumberFromPreferences() {
        launch {
            try {
                val orderNumber = CommerceRepository.getDisplayOrderId()
                checkInOrderNumberMutableLiveData.value = orderNumber ?: ""
            } catch (e: Exception) {
                checkInOrderNumberMutableLiveData.value = ""
                e.printStackTrace()

                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * A signed-in user always gets false; otherwise the stored ready-for-pickup flag is used.
     */
    fun isOrderReadyForPickUp() {
        launch {
            checkinOrderReadyForPickUpMutableLiveData.value = if (CommerceModule.getAuthManager().isUserSignedIn()) {
                false
            } else {
                CommerceRepository.isOrderReadyPickUp()
            }
        }
    }

    /**
     * Signed-in users may always place several orders; otherwise a pending or ready-for-pickup
     * order blocks a new one.
     */
    fun isMultipleOrdersSupported() {
        launch {
            if (CommerceModule.getAuthManager().isUserSignedIn()) {
                isMultipleOrdersSupportedMutableLiveData.value = true
                return@launch
            }

            isMultipleOrdersSupportedMutableLiveData.value = when {
                CommerceRepository.isOrderReadyPickUp() -> false
                CommerceRepository.isOrderIsPending() -> false
                else -> true
            }
        }
    }

    /**
     * Runs only with a network and the verification flag on. It checks permission, then device
     * location services, then presence in the venue; the first failure resets the category list
     * and posts its message. Passing every check, or skipping the checks, posts null, which hides
     * the banner.
     */
    fun checkforLocationServicesVerification(){
        if (CommerceRepository.isNetworkAvailable() && isFoodAndBeverageLocationVerificationEnabled){
            if (!CommerceRepository.isLocationPermisionEnabled()){
                CommerceRepository.resetStateForCreateOrderCategoryList()
                locationServicesVerificationMessageMutableLiveData.postValue(
                    CommerceModule.getApplication().resources.getString(
                        R.string.food_and_bev_location_services_verification_persmission_access))
            }else if(!FoodAndBevUtil.isLocationServicesOn(getApplication())){
                CommerceRepository.resetStateForCreateOrderCategoryList()
                locationServicesVerificationMessageMutableLiveData.postValue(
                    getApplication<Application>().resources.getString(R.string.food_and_bev_location_services_verification_services_off))
                CommerceAnalytics.reportLocationServicesNotificationDisplayed()
            }
            else if (!CommerceRepository.isUserInVenue()) {
                CommerceRepository.resetStateForCreateOrderCategoryList()
                locationServicesVerificationMessageMutableLiveData.postValue(
                    getApplication<Application>().resources.getString(R.string.food_and_bev_location_services_verification_in_venue))
            }
            else{
                locationServicesVerificationMessageMutableLiveData.postValue(null)
            }

        } else {
            locationServicesVerificationMessageMutableLiveData.postValue(null)
        }
    }

    /**
     * Routes a banner tap to the first failing check, in the same order as above, and returns
     * whether the banner should stay. The venue check alone also requires the verification flag;
     * there is no network check here.
     */
    fun onLocationServicesVerifiactionBannerClicked(): Boolean{
        var showErrorMessageBanner = true

        if (!CommerceRepository.isLocationPermisionEnabled()){
            locationPersmissionsClickedMutableLiveData.postValue(Event(Unit))
        }else if(!FoodAndBevUtil.isLocationServicesOn(getApplication())){
            locationServicesOffClickedMutableLiveData.postValue(Event(Unit))
            CommerceAnalytics.reportLocationServicesNotificationTapped()
        }
        else if (!CommerceRepository.isUserInVenue() && isFoodAndBeverageLocationVerificationEnabled) {
            locationServicesOutOfVenueMutableLiveData.postValue(Event(Unit))
        } else {
            showErrorMessageBanner = false
        }

        return showErrorMessageBanner
    }

    /**
     * Posts null as the message when the menu window is open now, the formatted hours when it is
     * closed, and the all-day closed text when the window response is not ready. A null window
     * posts nothing. Errors post a pair of two nulls, and a CancellationException is rethrown
     * after that post.
     */
    fun checkIsMenuHoursOpen(product: CreateOrderProductData?) {
        launch {
            try{
                val menuAvailable = getMenuAvailableWindow()
                menuAvailable?.let { menuAvailable ->
                    val menuHours = generateOpenAndCloseMenuString(menuAvailable)
                    if (apiOrderWindowsResponseLiveData.value?.ready == true) {
                        if (menuAvailable.isAvailableNow(CommerceModule.getCurrentVenueTimeZone())) {
                            menuClosedMutableLiveData.postValue(Event(Pair(null, product)))
                        } else {
                            menuClosedMutableLiveData.postValue(
                                Event(
                                    Pair(
                                        getApplication<Application>().getString(R.string.food_and_bev_dining_closed_description, menuHours),
                                        product
                                    )
                                )
                            )
                        }
                    } else {
                        menuClosedMutableLiveData.postValue(
                            Event(Pair(getApplication<Application>().getString(R.string.food_and_bev_dining_closed_all_day_description), product)))
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkIsMenuHoursOpen: ", e)
                menuClosedMutableLiveData.postValue(Event(Pair(null, null)))
                if (e is CancellationException) throw e
            }
        }
    }


    /**
     * Same decision as checkIsMenuHoursOpen, with an empty string standing for open and for
     * errors.
     */
    fun checkIsMenuHoursOpenFromCustomizeItem() {
        launch {
            try {
                val menuAvailable = getMenuAvailableWindow()
                menuAvailable?.let { menuAvailable ->
                    val menuHours = generateOpenAndCloseMenuString(menuAvailable)
                    if (apiOrderWindowsResponseLiveData.value?.ready == true) {
                        if (menuAvailable.isAvailableNow(CommerceModule.getCurrentVenueTimeZone())) {
                            menuClosedCustomizeItemMutableLiveData.postValue(Event(""))
                        } else {
                            menuClosedCustomizeItemMutableLiveData.postValue(
                                Event(
                                    getApplication<Application>().getString(
                                        R.string.food_and_bev_dining_closed_description,
                                        menuHours
                                    )
                                )
                            )
                        }
                    } else {
                        menuClosedCustomizeItemMutableLiveData.postValue(
                            Event(
                                getApplication<Application>().getString(
                                    R.string.food_and_bev_dining_closed_all_day_description
                                )
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkIsMenuHoursOpen: ", e)
                menuClosedCustomizeItemMutableLiveData.postValue(Event(""))
                if (e is CancellationException) throw e
            }
        }
    }

    /**
     * Prefers the window response already held in the repository LiveData; only when it is null is
     * the window fetched for the venue and selected POI, and the fetched result is not stored back
     * there.
     */
    private suspend fun getMenuAvailableWindow(): ApiOrderingWindows? {
        val poiId = CommerceRepository.getPoiIdMenuSelected()
        return if(apiOrderWindowsResponseLiveData.value != null) {
            apiOrderWindowsResponseLiveData.value?.getOnCreateOrderWindow(OrderWindowKey.CREATE)
        } else {
            val result = CommerceRepository.getOrderWindowByPlaceId(CommerceModule.getVenueId(), poiId)
            result?.getOnCreateOrderWindow(OrderWindowKey.CREATE)
        }
    }

    /**
     * Turns 24-hour begin and end times into a display range. Example: "09:00:00" and "17:30:00"
     * give "9:00AM-5:30PM". Returns null when either time is missing or fails to parse.
     */
    private fun generateOpenAndCloseMenuString(menuAvailable: ApiOrderingWindows): String? {
        try {
            menuAvailable.begins ?: return null
            menuAvailable.ends ?: return null

            val begins = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(menuAvailable.begins!!)
            val ends = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(menuAvailable.ends!!)

            val timeDisplayFormat = SimpleDateFormat("h:mma", Locale.US)

            return "${timeDisplayFormat.format(begins)}-${timeDisplayFormat.format(ends)}"
        } catch (e: Exception) {
            return null
        }

    }

    fun startTrackerModule() {
        CommerceRepository.startTrackerModule()
    }

    /**
     * Compares year and day of year, each in its calendar's own time zone; both calendars are
     * built with the venue zone in checkForOrderComplete.
     */
    private fun GregorianCalendar.isSameDay(calendar: GregorianCalendar): Boolean =
        this.get(GregorianCalendar.YEAR) == calendar.get(GregorianCalendar.YEAR) && this.get(
            GregorianCalendar.DAY_OF_YEAR
        ) == calendar.get(GregorianCalendar.DAY_OF_YEAR)

    fun launchWalkingManActivity(activity: Activity, poiMenuId: String) {
        CommerceModule.launchWalkingManActivity(activity, poiMenuId)
    }

    /**
     * Emits an empty string when no ordered-menu POI id is stored.
     */
    fun getPoiIdSelectedMenuOrdered() {
        launch {
            val poiMenuSelected = CommerceRepository.getPoiIdSelectedMenuOrdered()
            poiMenuIdOrderedMutableLiveData.value = poiMenuSelected ?: ""
        }
    }

    fun getPoiDisplayNameMenuOrdered() {
        launch {
            val poiMenuSelectedName = CommerceRepository.getPoiDisplayNameMenuOrdered()
            poiMenuNameOrderedMutableLiveData.value = poiMenuSelectedName ?: ""
        }
    }

    fun hideActivityToolbar() {
        hideFandBActivityToolbarMutableLiveData.setValue(Event(true))
    }

    fun analyticsCheckoutScreenDisplayed() {
        CommerceAnalytics.reportCheckoutScreenDisplayed()
    }

    fun openNutritionLink(link: String) {
        openNutritionLinkMutableLiveData.setValue(Event(link))
    }

    /**
     * Read by the shouldDisplayEmptyMenuError mapping to suppress the empty-menu error while the
     * order-complete or pending screen is showing.
     */
    var isShowingOrderComplete = false

    var isShowingOrderPending = false
}
