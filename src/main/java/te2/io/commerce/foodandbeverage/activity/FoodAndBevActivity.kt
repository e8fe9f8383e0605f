/*
 * Runs a food-and-beverage ordering flow inside one activity by swapping fragments in a single
 * container whenever view-model LiveData events fire. onCreate reads intent extras into flags,
 * gets three view models and subscribes observers to their events. Most observers call a show
 * method that retitles the toolbar, recolours the up icon and commits a fragment transaction.
 * onStart and the ready-for-pickup observer decide whether the first screen is an order-complete
 * screen or the menu (CreateOrderFragment). onBackPressed restores the toolbar for the screen
 * being revealed before the back stack pops, and payment and permission results are passed on to
 * repositories or the view model.
 */
package te2.io.commerce.foodandbeverage.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.fragment.BottomInfoFragment
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.accessopayment.AccessoPaymentRepository
import kotlinx.android.synthetic.main.activity_food_beverage.*
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.CommerceAnalytics
import te2.io.commerce.CommerceModule
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics
import te2.io.commerce.foodandbeverage.analytics.FoodAndBeverageAnalytics.FoodAndBeverageAnalyticsItem
import te2.io.commerce.foodandbeverage.fragment.CreateOrderFragment
import te2.io.commerce.foodandbeverage.fragment.CustomizeItemFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevBillingInfoFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCartOrderFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevDiscountsFragment
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevOrderCompleteFragment
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckinResponse
import te2.io.commerce.stripe.StripeRepository
import te2.io.commerce.util.ContentUtil
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBevDiscountsViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

class FoodAndBevActivity : AppCompatActivity() {

    /**
     * Read from the banner's pending extra in onCreate. showOrderCompleteFragment uses it to route
     * non-theme-park orders away from the complete title, and onStart sets isOrderReadyForPickUp
     * to its negation when an order id was passed.
     */
    private var isOrderPending = false
    /**
     * True only when the activity is launched through startActivityFromBanner. If the view model
     * then reports a non-empty order id, the pickup observer opens the order-complete screen
     * instead of the menu.
     */
    private var isComingFromHomeBannerClicked = false
    /**
     * Comes from the order-history extra. When true, onCreate skips the view model's
     * isOrderReadyForPickUp() call and showOrderCompleteFragment reports order-history analytics.
     */
    private var isFoodAndBevComingFromOrderHistory = false
    /**
     * True when the customize screen was opened by editing a cart item and false when it was
     * opened from the menu. It decides whether leaving that screen calls
     * CommerceRepository.resetHard(), and whether the toolbar goes back to the cart title with a
     * close icon or to the menu title with a back arrow.
     */
    private var isComingFromCart = false
    /**
     * Set in onStart whenever an order id extra is present. While it is true the pickup observer
     * ignores all emissions, so the complete screen that onStart shows is never replaced by the
     * menu.
     */
    private var isComingFromOrderHistory = false
    /**
     * Set by applyToOrderObserver just before it calls onBackPressed, so the customize fragment's
     * own handleBackPressed is bypassed. It is cleared again once the customize screen has been
     * left.
     */
    private var isFromApplyToOrder = false
    /**
     * Passed to the check-in complete fragment, and used in showOrderCompleteFragment to choose
     * between the complete title and the pending title.
     */
    private var isOrderReadyForPickUp = false

    /**
     * Each of these holds the last instance its show method created. onBackPressed does not use
     * them; it checks whichever fragment is currently in the container.
     */
    private var foodAndBevCheckinOrderCompleteFragment: FoodAndBevCheckinOrderCompleteFragment? = null
    private var foodAndBevOrderCompleteFragment: FoodAndBevOrderCompleteFragment? = null
    private var foodAndBevCartOrderFragment: FoodAndBevCartOrderFragment? = null
    private var foodAndBevCustomizeItemFragment: CustomizeItemFragment? = null
    private var foodAndBevBillingInfoFragment: FoodAndBevBillingInfoFragment? = null
    private var foodAndBevDiscountsFragment: FoodAndBevDiscountsFragment? = null
    /**
     * The payment repositories are assigned in onCreate only when CommerceModule enables that
     * provider. Otherwise they stay null, and the safe calls in onActivityResult do nothing.
     */
    private var stripeRepository: StripeRepository? = null
    private var brainTreeRepository: BrainTreeRepository? = null
    private var accessoPaymentRepository: AccessoPaymentRepository? = null
    /**
     * lateinit, and assigned in onCreate after the authId coroutine is launched. That is valid
     * only because launchWhenStarted holds its body until the lifecycle reaches STARTED, which
     * happens after onCreate returns.
     */
    private lateinit var foodAndBevViewModel: FoodAndBeverageViewModel
    private lateinit var foodAndBevDiscountsViewModel: FoodAndBevDiscountsViewModel
    private lateinit var cartViewModel: FoodAndBevCartViewModel
    /**
     * Kept so that a later false emission from shouldDisplayEmptyMenuError can dismiss the dialog
     * shown for an earlier true.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * An empty id is ignored. A non-empty one is the submitted order and switches the container to
     * the complete screen.
     */
    private val submitOrderObserver = EventObserver<String> {
        if (it.isNotEmpty()) {
            showOrderCompleteFragment(it)
        }
    }

    /**
     * The cart flag is set even when the id is empty, so it changes how the next back press from
     * the customize screen behaves.
     */
    private val editItemInCartObserver = EventObserver<String> {
        isComingFromCart = true
        if (it.isNotEmpty()) {
            showCustomizeItemFragment(it, isComingFromCart)
        }
    }

    /**
     * Only hides the toolbar. It is shown again by discardChangesObserver and by the customize
     * branch of onBackPressed.
     */
    private val hideFandBActivityToolbarObserver = EventObserver<Boolean> {
        if (it) {
            food_bev_toolbar.visibility = View.GONE
        }
    }

    /**
     * Any emission, true or false, behaves like a back press and leaves the cart screen.
     */
    private val cartGotEmptyObserver = EventObserver<Boolean> {
        onBackPressed()
    }

    private val continueToCartObserver = EventObserver<Unit> { showCartOrderFragment() }
    private val openNutritionLinkObserver = EventObserver<String> { showChromeCustomTab(it) }
    private val continueToBillingObserver = EventObserver<Unit> { showBillingInfoFragment() }
    private val continueToApplyDiscountObserver = EventObserver<Unit> { showApplyDiscountFragment() }
    /**
     * The menu path clears the cart flag, so leaving customize returns to the menu title and does
     * not reset the repository.
     */
    private val customizeItemObserver = EventObserver<String> {
        isComingFromCart = false
        showCustomizeItemFragment(it, isComingFromCart)
    }

    /**
     * The flag must be set before onBackPressed runs, because onBackPressed checks it to skip the
     * customize fragment's handleBackPressed. With the cart flag set, onBackPressed's customize
     * branch calls resetHard a second time.
     */
    private val applyToOrderObserver = EventObserver<Unit> {
        isFromApplyToOrder = true
        if (isComingFromCart) CommerceRepository.resetHard()
        onBackPressed()
    }
    private val locationPersmissionsClickedObserver = EventObserver<Unit> {
        requestLocationPermission()
    }
    private val locationServicesOffClickedObserver = EventObserver<Unit> {
        showEnableLocationServicesDialog()
    }
    private val locationServicesOutOfVenueObserver = EventObserver<Unit> {
        showOutOfVenueDialog()
    }
    /**
     * A plain Observer with peekContent, unlike the EventObserver fields, so the value is read on
     * every delivery. Only the first element of the pair is used, and a null or empty title shows
     * nothing.
     */
    private val menuClosedObserver = Observer<Event<Pair<String?, CreateOrderProductData?>>> {
        val title = it.peekContent().first

        if (!title.isNullOrEmpty()) {
            showClosedInfoFragment(title)
        }
    }
    /**
     * Same as menuClosedObserver for the customize screen, where the event carries the text
     * directly and an empty string shows nothing.
     */
    private val menuClosedCustomizeItemObserver = Observer<Event<String>> {
        val title = it.peekContent()

        if (title.isNotEmpty()) {
            showClosedInfoFragment(title)
        }
    }

    /**
     * Hides the keyboard and restores the toolbar, then pops the top screen with
     * popBackStackImmediate. The immediate pop is needed because the next line asks the container
     * which fragment is now underneath; a queued pop would still report the old one.
     */
    private val discardChangesObserver = EventObserver<Unit> {
        val inputMethodManager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        food_bev_toolbar.visibility = View.VISIBLE
        setSupportActionBar(food_bev_toolbar)
        supportFragmentManager.popBackStackImmediate()
        val frag = supportFragmentManager.findFragmentById(R.id.food_bev_fragment_container)
        if (frag is CreateOrderFragment) {
            // Back on the menu: the menu title and a back arrow.
            food_bev_toolbar.title = CommerceRepository.poiNameMenuSelected
            val arrowBackIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24)
            arrowBackIcon?.setColorFilter(
                ContextCompat.getColor(this, R.color.colorWhite),
                PorterDuff.Mode.SRC_ATOP
            )
            supportActionBar?.setHomeAsUpIndicator(arrowBackIcon)
        } else if (frag is FoodAndBevCartOrderFragment) {
            // Back on the cart: the repository is hard-reset, and the cart title and close icon
            // are restored.
            CommerceRepository.resetHard()
            food_bev_toolbar.setTitle(R.string.food_and_bev_your_order_title)
            val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
            close24dp?.setColorFilter(
                ContextCompat.getColor(
                    this, R.color.colorWhite
                ), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(close24dp)
        }
    }

    /**
     * The discounts fragment is added on top of the cart rather than replacing it. So the cart's
     * toolbar state is restored first, and then the discounts screen is popped off.
     */
    private val comingBackFromDiscountsChangesObserver = EventObserver<Unit> {
        food_bev_toolbar.setTitle(R.string.food_and_bev_your_order_title)
        val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        close24dp?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(close24dp)

        supportFragmentManager.popBackStack()
    }

    private val checkinResponseObserver =
        Observer<ApiSubmitAndCheckinResponse> { checkinResponse ->
            if (checkinResponse != null) {
                food_bev_toolbar.setTitle(R.string.food_and_bev_order_complete_title)
                setSupportActionBar(food_bev_toolbar)
            }
        }

    /**
     * true shows a dialog whose dismiss listener finishes the activity, whether it closes by the
     * button or otherwise. false dismisses any earlier dialog, and that dismissal runs the same
     * listener, so it also finishes the activity.
     */
    private val displayEmptyMenuErrorObserver = EventObserver<Boolean> {
        if (it) {
            errorDialog = AlertDialog.Builder(this)
                .setMessage(
                    if (foodAndBevViewModel.isThemePark) R.string.message_problem_loading_menu_parks else R.string.message_problem_loading_menu
                )
                .setPositiveButton(R.string.dismiss) { dialog, _ -> dialog.dismiss() }
                .setOnDismissListener { finish() }
                .create().apply { show() }
        } else {
            errorDialog?.dismiss()
        }

    }

    /**
     * Acts only when the activity was not opened from order history and has no auth id. For
     * example, ("A1", true) after a banner launch sets the ready flag to true and opens the
     * complete screen for A1. ("", false), or any result without a banner launch, replaces the
     * container with the menu instead.
     */
    private val foodAndBerOrderIdReadyForPickUpObserver =
        Observer<Pair<String?, Boolean?>> { result ->
            if (!isComingFromOrderHistory) {
                if (authId.isEmpty()) {
                    val orderId = result.first ?: ""
                    // Stored before showOrderCompleteFragment is called because that method reads
                    // it to choose the title.
                    isOrderReadyForPickUp = result.second ?: false
                    if (orderId.isNotEmpty() && isComingFromHomeBannerClicked) {
                        showOrderCompleteFragment(orderId)
                    } else {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.food_bev_fragment_container,
                                CreateOrderFragment.newInstance()
                            )
                            .commit()
                    }
                }
            }
        }

    companion object {
        /**
         * Request code used when opening the system location settings. onActivityResult has no
         * branch for it.
         */
        private const val ENABLE_LOCATION_SERVICES = 2002

        /**
         * Request code matched in onRequestPermissionsResult to start the tracker after a grant.
         */
        private const val PERMISSIONS_REQUEST_FINE_LOCATION = 1001

        private const val FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED =
            "FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED"

        const val FOOD_AND_BEV_ORDER_BANNER_IS_PENDING = "FOOD_AND_BEV_ORDER_BANNER_IS_PENDING"

        const val FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID = "FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID"

        const val FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY = "FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY"

        private const val FOOD_AND_BEV_ORDER_AUTH_ID = "FOOD_AND_BEV_ORDER_AUTH_ID"

        /**
         * These readers fall back to false for missing boolean extras and to null for missing
         * strings.
         */
        private fun isOrderPendingFromIntent(intent: Intent): Boolean {
            return intent.getBooleanExtra(FOOD_AND_BEV_ORDER_BANNER_IS_PENDING, false)
        }

        fun isFoodAndBevClickFromHomeBanner(intent: Intent): Boolean {
            return intent.getBooleanExtra(FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED, false)
        }

        fun isFoodAndBevComingFromOrderHistory(intent: Intent): Boolean {
            return intent.getBooleanExtra(FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY, false)
        }

        fun getOrderId(intent: Intent): String? {
            return intent.getStringExtra(FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID)
        }

        fun getAuthId(intent: Intent): String? {
            return intent.getStringExtra(FOOD_AND_BEV_ORDER_AUTH_ID)
        }

        @JvmStatic
        fun startActivityFromBanner(context: Context, isPending: Boolean) {
            val foodAndBevIntent = Intent(context, FoodAndBevActivity::class.java)
            foodAndBevIntent.putExtra(FOOD_AND_BEV_ORDER_BANNER_IS_PENDING, isPending)
            foodAndBevIntent.putExtra(FOOD_AND_BEV_ORDER_BANNER_HOME_CLICKED, true)
            context.startActivity(foodAndBevIntent)
        }

        @JvmStatic
        fun startActivityToCompleteOrder(context: Context, authId: String) {
            val foodAndBevIntent = Intent(context, FoodAndBevActivity::class.java)
            foodAndBevIntent.putExtra(FOOD_AND_BEV_ORDER_AUTH_ID, authId)
            context.startActivity(foodAndBevIntent)
        }

        @JvmStatic
        fun startActivity(context: Context) {
            val foodAndBevIntent = Intent(context, FoodAndBevActivity::class.java)
            foodAndBevIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(foodAndBevIntent)
        }
    }

    /**
     * Both default to "" when the extra is absent. A non-empty orderId makes onStart show the
     * complete screen on every start.
     */
    private var orderId = ""
    private var authId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_food_beverage)

        // Payment repositories are chosen once here from the module's enabled providers.
        if (CommerceModule.isStripeEnabled()) {
            stripeRepository = StripeRepository.getInstance(this)
        }
        if (CommerceModule.isBrainTreeEnabled()) {
            brainTreeRepository = BrainTreeRepository
        }
        if (CommerceModule.isAccessoPayEnabled()) {
            accessoPaymentRepository = AccessoPaymentRepository
        }
        isOrderPending = isOrderPendingFromIntent(intent)
        isComingFromHomeBannerClicked = isFoodAndBevClickFromHomeBanner(intent)
        isFoodAndBevComingFromOrderHistory = isFoodAndBevComingFromOrderHistory(intent)
        orderId = getOrderId(intent) ?: ""
        authId = getAuthId(intent) ?: ""

        // The view model is not assigned yet at this point. The coroutine body first runs once the
        // activity is STARTED, which is after the assignment below.
        if (authId.isNotEmpty()) {
            lifecycleScope.launchWhenStarted {
                foodAndBevViewModel.useAuthIdToSubmitOrder(authId)
            }
        }

        // isShowingOrderComplete is true for a banner launch or an order-history id, for example
        // banner=false with orderId "A1" gives true. All observers are bound to this activity's
        // lifecycle, so they detach on destroy.
        foodAndBevViewModel = ViewModelProviders.of(this).get(FoodAndBeverageViewModel::class.java)
            .apply {
                isShowingOrderPending = isOrderPending
                isShowingOrderComplete = isComingFromHomeBannerClicked || orderId.isNotEmpty()
                billingSubmitOrderSuccessLiveData.observe(this@FoodAndBevActivity, submitOrderObserver)
                continueToBillingTapped.observe(
                    this@FoodAndBevActivity,
                    continueToBillingObserver
                )
                continueToCartTapped.observe(this@FoodAndBevActivity, continueToCartObserver)
                continueToApplyDiscount.observe(
                    this@FoodAndBevActivity,
                    continueToApplyDiscountObserver
                )
                customizeItemTapped.observe(this@FoodAndBevActivity, customizeItemObserver)
                customizeApplyToOrderTapped.observe(this@FoodAndBevActivity, applyToOrderObserver)
                discardChanges.observe(this@FoodAndBevActivity, discardChangesObserver)
                checkinResponseLiveData.observe(
                    this@FoodAndBevActivity,
                    checkinResponseObserver
                )
                shouldDisplayEmptyMenuError.observe(this@FoodAndBevActivity, displayEmptyMenuErrorObserver)
                foodAndBevOrderIdReadyForPickUp.observe(this@FoodAndBevActivity, foodAndBerOrderIdReadyForPickUpObserver)
                // Skipped for order-history launches, which show their order through onStart
                // instead.
                if (!isFoodAndBevComingFromOrderHistory) {
                    isOrderReadyForPickUp()
                }
                locationPersmissionsClickedLiveData.observe(
                    this@FoodAndBevActivity,
                    locationPersmissionsClickedObserver
                )
                locationServicesOffClickedLiveData.observe(
                    this@FoodAndBevActivity, locationServicesOffClickedObserver
                )
                locationServicesOutOfVenueLiveData.observe(
                    this@FoodAndBevActivity, locationServicesOutOfVenueObserver
                )
                menuClosedLiveData.observe(this@FoodAndBevActivity, menuClosedObserver)
                menuClosedCustomizeItemLiveData.observe(
                    this@FoodAndBevActivity, menuClosedCustomizeItemObserver
                )
                hideFandBActivityToolbarLiveData.observe(
                    this@FoodAndBevActivity, hideFandBActivityToolbarObserver
                )
                openNutritionLinkLivaData.observe(this@FoodAndBevActivity, openNutritionLinkObserver)
            }

        foodAndBevDiscountsViewModel =
            ViewModelProviders.of(this).get(FoodAndBevDiscountsViewModel::class.java).apply {
                comeBackFromDiscountsLiveData.observe(
                    this@FoodAndBevActivity, comingBackFromDiscountsChangesObserver
                )
            }

        cartViewModel = ViewModelProviders.of(this).get(FoodAndBevCartViewModel::class.java).apply {
            cartGotEmptyLiveData.observe(this@FoodAndBevActivity, cartGotEmptyObserver)
            editItemInCartLiveData.observe(this@FoodAndBevActivity, editItemInCartObserver)
        }

        // The toolbar starts with the selected venue's menu name and an up button. Both are
        // replaced as screens change.
        food_bev_toolbar.title = CommerceRepository.poiNameMenuSelected
        setSupportActionBar(food_bev_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.PoiMenu)
    }

    /**
     * Runs on every start, not just the first, so returning to the activity shows the complete
     * screen again. For example, a history launch without the pending extra gives ready = true.
     * The history flag is set after the show call so that later pickup emissions are ignored.
     */
    override fun onStart() {
        super.onStart()

        if (orderId.isNotEmpty()) {
            isOrderReadyForPickUp = !isOrderPending
            showOrderCompleteFragment(orderId)
            isComingFromOrderHistory = true
        } else {
            isComingFromOrderHistory = false
        }
    }

    /**
     * Sets the toolbar for the screen that the pop will reveal, then lets super pop the back stack
     * or close the activity. The customize and discounts fragments can consume the press through
     * handleBackPressed, and both complete screens finish the activity.
     */
    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentById(R.id.food_bev_fragment_container)
        // Leaving billing reveals the cart.
        if (frag is FoodAndBevBillingInfoFragment) {
            food_bev_toolbar.setTitle(R.string.food_and_bev_your_order_title)
            val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
            close24dp?.setColorFilter(ContextCompat.getColor(
                this, R.color.colorWhite
            ), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(close24dp)

        } else if (frag is FoodAndBevCartOrderFragment) {
            food_bev_toolbar.title = CommerceRepository.poiNameMenuSelected
            val arrowBackIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24)
            arrowBackIcon?.setColorFilter(ContextCompat.getColor(
                this, R.color.colorWhite
            ), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(arrowBackIcon)
        } else if (frag is CustomizeItemFragment) {
            // Apply-to-order skips the fragment's own handling, so the screen always closes.
            if (!isFromApplyToOrder) {
                if (frag.handleBackPressed()) {
                    return
                }
            }
            if (isComingFromCart) {
                CommerceRepository.resetHard()
            }
            food_bev_toolbar.visibility = View.VISIBLE
            setSupportActionBar(food_bev_toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            isFromApplyToOrder = false

            // For example, an edit from the cart returns to the "your order" title with a close
            // icon, and a menu tap returns to the venue title with a back arrow.
            val newTitleIcon: Drawable? = if (isComingFromCart) {
                food_bev_toolbar.setTitle(R.string.food_and_bev_your_order_title)
                ContextCompat.getDrawable(this, R.drawable.ic_close_24)
            } else {
                food_bev_toolbar.title = CommerceRepository.poiNameMenuSelected
                ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24)
            }

            newTitleIcon?.setColorFilter(ContextCompat.getColor(
                this, R.color.colorWhite
            ), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(newTitleIcon)
        } else if (frag is FoodAndBevDiscountsFragment) {
            if (frag.handleBackPressed()) {
                return
            }
            food_bev_toolbar.setTitle(R.string.food_and_bev_your_order_title)
            val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
            close24dp?.setColorFilter(ContextCompat.getColor(
                this, R.color.colorWhite
            ), PorterDuff.Mode.SRC_ATOP)
            supportActionBar?.setHomeAsUpIndicator(close24dp)
        } else if (frag is FoodAndBevOrderCompleteFragment) {
            finish()
        } else if (frag is FoodAndBevCheckinOrderCompleteFragment) {
            finish()
        }

        super.onBackPressed()
    }

    /**
     * Title rule: a non-theme-park order that is not pending gets the complete title. Otherwise a
     * ready order also gets the complete title, and anything else gets the pending title. For
     * example, a theme park order with ready=false gets the pending title. The back stack pop is
     * queued before the replace, and the replace is not added to the back stack, so back from this
     * screen reaches the finish branch.
     */
    private fun showOrderCompleteFragment(orderId: String) {
        if (!foodAndBevViewModel.isThemePark && !isOrderPending) {
            food_bev_toolbar.setTitle(R.string.food_and_bev_order_complete_title)
            if (isFoodAndBevComingFromOrderHistory) {
                CommerceAnalytics.reportOrderHistoryOrderCheckedinViewed()
            }
        } else if (isOrderReadyForPickUp) {
            food_bev_toolbar.setTitle(R.string.food_and_bev_order_complete_title)
            if (isFoodAndBevComingFromOrderHistory) {
                CommerceAnalytics.reportOrderHistoryOrderCheckedinViewed()
            }
        } else {
            food_bev_toolbar.setTitle(R.string.food_and_bev_order_pending_title_toolbar)
            if (isFoodAndBevComingFromOrderHistory) {
                CommerceAnalytics.reportOrderHistoryPendingOrderViewed()
            }
        }

        val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        close24dp?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(close24dp)

        supportFragmentManager.popBackStack()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Theme parks get the check-in fragment, which needs the ready and history flags. Other
        // venues get the plain complete fragment, which needs only the id.
        if (foodAndBevViewModel.isThemePark) {
            foodAndBevCheckinOrderCompleteFragment =
                FoodAndBevCheckinOrderCompleteFragment.newInstance(
                    orderId, isOrderReadyForPickUp, isFoodAndBevComingFromOrderHistory
                )
            fragmentTransaction.replace(
                R.id.food_bev_fragment_container, foodAndBevCheckinOrderCompleteFragment!!
            )
            fragmentTransaction.commit()
            sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBOrderPending)
        } else {
            foodAndBevOrderCompleteFragment = FoodAndBevOrderCompleteFragment.newInstance(orderId)
            fragmentTransaction.replace(R.id.food_bev_fragment_container, foodAndBevOrderCompleteFragment!!)
            fragmentTransaction.commit()
            sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBOrderComplete)
        }
    }

    private fun sendFoodAndBeverageAnalyticsItem(item: FoodAndBeverageAnalyticsItem) {
        FoodAndBeverageAnalytics.sendFoodAndBeverageAnalyticsItem(this, item)
    }

    /**
     * replace is added to the back stack, so back returns to the menu, and onBackPressed's cart
     * branch restores the menu title.
     */
    private fun showCartOrderFragment() {
        food_bev_toolbar.setTitle(R.string.food_and_bev_your_order_title)
        val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        close24dp?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(close24dp)
        foodAndBevCartOrderFragment = FoodAndBevCartOrderFragment.newInstance()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("FoodAndBevBillingInfoFr")
        fragmentTransaction.replace(R.id.food_bev_fragment_container, foodAndBevCartOrderFragment!!)
        fragmentTransaction.commit()
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBCart)
    }

    /**
     * Replaces the cart and is added to the back stack. The first and fourth animations slide it
     * in on entry and out on pop.
     */
    private fun showBillingInfoFragment() {
        food_bev_toolbar.setTitle(R.string.food_and_bev_checkout_title)
        val arrowBackIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24)
        arrowBackIcon?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(arrowBackIcon)
        foodAndBevBillingInfoFragment = FoodAndBevBillingInfoFragment.newInstance()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("FoodAndBevBillingInfoFr")
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_right,
            0,
            0,
            R.anim.slide_out_right
        )
        fragmentTransaction.replace(
            R.id.food_bev_fragment_container,
            foodAndBevBillingInfoFragment!!
        )
        fragmentTransaction.commit()
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBBillingInfo)
    }

    /**
     * Uses add rather than replace, so the cart stays underneath. Popping it through back or
     * comingBackFromDiscountsChangesObserver reveals the cart again.
     */
    private fun showApplyDiscountFragment() {
        food_bev_toolbar.setTitle(R.string.food_and_bev_apply_discount_title)
        val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        close24dp?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(close24dp)
        foodAndBevDiscountsFragment = FoodAndBevDiscountsFragment.newInstance()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("FoodAndBevDiscountsFragment")
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_up,
            0,
            0,
            R.anim.slide_out_down
        )
        fragmentTransaction.add(R.id.food_bev_fragment_container, foodAndBevDiscountsFragment!!)
        fragmentTransaction.commit()
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBFindDiscount)
    }

    /**
     * Also added over the current screen, which may be the menu or the cart. That is why leaving
     * it relies on isComingFromCart to restore the right toolbar.
     */
    private fun showCustomizeItemFragment(productId: String, isItemComingFromCart: Boolean) {
        food_bev_toolbar.setTitle(R.string.food_and_bev_customize_item_title)
        val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        close24dp?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(close24dp)
        setSupportActionBar(food_bev_toolbar)
        foodAndBevCustomizeItemFragment = CustomizeItemFragment.newInstance(productId, isItemComingFromCart)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack("CustomizeItemFragment")
        fragmentTransaction.setCustomAnimations(
            R.anim.slide_in_up,
            0,
            0,
            R.anim.slide_out_down
        )
        fragmentTransaction.add(
            R.id.food_bev_fragment_container,
            foodAndBevCustomizeItemFragment!!
        )
        fragmentTransaction.commit()
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBCustomizeItem)
    }

    /**
     * The link is turned into a URL by ContentUtil.createPdfUrl and opened in a custom tab over
     * this activity. The toolbar is retitled here, and nothing in this class restores it when the
     * tab closes.
     */
    private fun showChromeCustomTab(link: String) {
        val formattedUrl = ContentUtil.createPdfUrl(link)
        food_bev_toolbar.setTitle(R.string.food_and_bev_nutrition_facts)
        val close24dp = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        close24dp?.setColorFilter(ContextCompat.getColor(
            this, R.color.colorWhite
        ), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(close24dp)
        displayChromeCustomTab(this, formattedUrl)
        sendFoodAndBeverageAnalyticsItem(FoodAndBeverageAnalyticsItem.FBWebView)
    }

    /**
     * The toolbar's up or close icon goes through the same path as the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forward payment provider results to the matching repository
        when (requestCode) {
            // Braintree's handler gets only the result code and data. Both Stripe codes go to the
            // same repository, which receives requestCode as well.
            BrainTreeRepository.BRAINTREE_ACTIVITY_RESULT -> {
                brainTreeRepository?.onActivityResult(resultCode, data)
            }
            StripeRepository.CARD_REQUEST_CODE, 3333 -> {
                stripeRepository?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The tracker starts only if the first result is a grant. A denial, or an empty array from a
     * cancelled request, does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSIONS_REQUEST_FINE_LOCATION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                foodAndBevViewModel.startTrackerModule()
            }
        }
    }

    /**
     * If the permission is already held, the tracker starts at once without a prompt.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSIONS_REQUEST_FINE_LOCATION
            )
        } else {
            foodAndBevViewModel.startTrackerModule()
        }
    }

    /**
     * The settings button opens system location settings and reports that tap. The cancel button
     * closes the dialog and reports the cancel tap.
     */
    private fun showEnableLocationServicesDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.food_and_bev_location_services_verification_enable_title)
            .setMessage(R.string.food_and_bev_location_services_verification_enable_description)
            .setPositiveButton(R.string.setting) { dialog, _ ->
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    ENABLE_LOCATION_SERVICES
                )
                dialog.dismiss()
                foodAndBevViewModel.reportLocationServicesNotificationSettingsTapped()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
                foodAndBevViewModel.reportLocationServicesNotificationCancelTapped()
            }.create().apply { show() }
    }

    /**
     * A message-only dialog that just closes. Nothing is retried.
     */
    private fun showOutOfVenueDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.food_and_bev_location_services_verification_in_venue_error)
            .setNegativeButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create().apply { show() }
    }

    /**
     * The order-windows response decides the title: ready == true gives the dining-closed title. A
     * false, missing field or null response gives the all-day-closed title.
     */
    private fun showClosedInfoFragment(closedText: String) {
        val title =
            if (foodAndBevViewModel.apiOrderWindowsResponseLiveData.value?.ready == true) {
                getString(R.string.food_and_bev_dining_closed_title)
            } else {
                getString(R.string.food_and_bev_dining_closed_all_day_title)
            }
        val bottomInfoFragment = BottomInfoFragment.newInstance(title, closedText)

        bottomInfoFragment.show(supportFragmentManager, "BottomInfoFragment")
    }
}
