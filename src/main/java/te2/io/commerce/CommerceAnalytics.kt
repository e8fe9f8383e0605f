/*
 * Gives each commerce screen or tap a named call that logs a fixed event name, plus a purchase
 * event that carries currency and amount, all through one private log method. Each call fetches
 * the FirebaseAnalytics instance for the module's application, so CommerceModule.init must run
 * first. Before init, reading the lateinit application throws, and log catches that exception and
 * prints it.
 */
package te2.io.commerce

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The commerce screens' analytics events, sent to Firebase Analytics under "fb_" names.
 */
object CommerceAnalytics {
    /**
     * Each report call takes no arguments and logs its event with a null params bundle.
     */
    fun reportOrderHistoryOrderCheckedinViewed() = log("fb_order_history_order_checkedin_viewed")
    fun reportOrderHistoryPendingOrderViewed() = log("fb_order_history_pending_order_viewed")
    fun reportBillingSubmitOrderTapped() = log("fb_billing_submit_order_tapped")
    fun reportContinueToBillingTapped() = log("fb_continue_to_billing_tapped")
    fun reportCustomizeItemTapped() = log("fb_customize_item_tapped")
    fun reportCustomizeApplyToOrderTapped() = log("fb_customize_apply_to_order_tapped")
    fun reportCreateOrderScreenDisplayed() = log("fb_create_order_screen_displayed")
    fun reportBillingInfoScreenDisplayed() = log("fb_billing_info_screen_displayed")
    fun reportOrderCompleteScreenDisplayed() = log("fb_order_complete_screen_displayed")
    fun reportSeasonPassholderDiscountTapped() = log("fb_season_passholder_discount_tapped")
    fun reportLocationServicesNotificationSettingsTapped() = log("fb_location_services_notification_settings_tapped")
    fun reportLocationServicesNotificationCancelTapped() = log("fb_location_services_notification_cancel_tapped")
    fun reportLocationServicesNotificationDisplayed() = log("fb_location_services_notification_displayed")
    fun reportLocationServicesNotificationTapped() = log("fb_location_services_notification_tapped")
    fun reportCheckinOrderSuccess() = log("fb_checkin_order_success")
    fun reportItemSelectionScreenDisplayed() = log("fb_item_selection_screen_displayed")
    fun reportOrderCheckInScreenDisplayed() = log("fb_order_check_in_screen_displayed")
    fun reportOrderPendingScreenDisplayed() = log("fb_order_pending_screen_displayed")
    fun reportCheckoutScreenDisplayed() = log("fb_checkout_screen_displayed")
    fun reportOrderNowScreenDisplayed() = log("fb_order_now_screen_displayed")
    fun reportMenuSelectionScreenDisplayed() = log("fb_menu_selection_screen_displayed")
    fun reportOrderHistorySeeAllOrders() = log("fb_order_history_see_all_orders")
    fun reportOrderHistoryCompletedOrderViewed() = log("fb_order_history_completed_order_viewed")
    fun reportCheckinBannerTapped() = log("fb_checkin_banner_tapped")
    fun reportCheckinBannerDisplayed() = log("fb_checkin_banner_displayed")

    /**
     * Uses Firebase's standard purchase event and params; reportPurchase("USD", 12.5) logs a
     * purchase with currency USD and value 12.5, and the currency is passed as given.
     */
    fun reportPurchase(currency: String, amount: Double) = log(FirebaseAnalytics.Event.PURCHASE, Bundle().apply {
        putString(FirebaseAnalytics.Param.CURRENCY, currency)
        putDouble(FirebaseAnalytics.Param.VALUE, amount)
    })

    // Analytics never stops a job: an SDK that can't log here is passed over.
    private fun log(event: String, params: Bundle? = null) {
        try {
            // getInstance is called on each log and returns Firebase's shared instance for the
            // application.
            FirebaseAnalytics.getInstance(CommerceModule.getApplication()).logEvent(event, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
