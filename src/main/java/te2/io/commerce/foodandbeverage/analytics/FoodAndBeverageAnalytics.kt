/*
 * Logs each ordering screen to Firebase Analytics as a screen_view event, with the enum entry's
 * label as the screen name. The caller passes a Context and one entry. Any exception raised while
 * getting the instance or logging is printed and swallowed, so it does not reach the calling
 * screen.
 */
package te2.io.commerce.foodandbeverage.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Screen views of the ordering screens, sent to Firebase Analytics.
 */
object FoodAndBeverageAnalytics {

    /**
     * The screenName text is what gets reported, so renaming an entry's label changes the reported
     * screen name.
     */
    enum class FoodAndBeverageAnalyticsItem(val screenName: String) {
        PoiMenu("F&B Menu"),
        FBOrderPending("F&B Order Pending"),
        FBOrderComplete("F&B Order Complete"),
        FBCart("F&B Cart"),
        FBBillingInfo("F&B Billing Info"),
        FBFindDiscount("F&B Find Discount"),
        FBCustomizeItem("F&B Customize Item"),
        FBWebView("F&B Web View")
    }

    fun sendFoodAndBeverageAnalyticsItem(context: Context, item: FoodAndBeverageAnalyticsItem) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,
                Bundle().apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, item.screenName) })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
