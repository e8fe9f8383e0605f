/*
 * Runs the food-and-beverage checkout under Robolectric with BrainTree, Accesso or Stripe switched
 * on, and checks that an order reaches the order history only when a payment answer comes back.
 * Each test starts the app with one provider enabled, signs in, opens the Burger Barn menu, checks
 * out one item, fills billing and taps Submit order. The provider's screen shows up only as a
 * started activity on the shadow. The test then hands the app that screen's answer through
 * receiveResult, or builds the return activity itself. A test passes when the order-complete
 * fragment appears and the history count goes from 0 to 1.
 */
package te2.io.commerce

import android.app.Activity
import android.content.Intent
import com.braintreepayments.api.dropin.DropInActivity
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.models.CardNonce
import com.braintreepayments.api.models.PaymentMethodNonce
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.AddPaymentMethodActivity
import com.stripe.android.view.AddPaymentMethodActivityStarter
import com.stripe.android.view.CardMultilineWidget
import io.te2.accessopayment.AccessoPaymentModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.braintree.BrainTreeModule
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.CommerceTestSupport.checkOut
import te2.io.commerce.CommerceTestSupport.fillBilling
import te2.io.commerce.CommerceTestSupport.hasText
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.CommerceTestSupport.tap
import te2.io.commerce.CommerceTestSupport.texts
import te2.io.commerce.CommerceTestSupport.views
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment
import te2.io.commerce.stripe.StripeCustomerSession
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/**
 * Job 2: paying. The card sheet and the hosted page end unpaid here; the paid answers are played
 * by this test alone.
 */
@RunWith(RobolectricTestRunner::class)
class PayJobTest {

    /**
     * True once the activity's fragment manager holds an order-complete fragment, which the tests
     * take as the sign that the submit went through.
     */
    private fun placed(activity: FoodAndBevActivity) = activity.supportFragmentManager.fragments.any { it is FoodAndBevCheckinOrderCompleteFragment }

    /** The signed-in user's submitted orders, as the order history reads them. */
    private fun submittedOrders(): Int {
        // The wait below ends on any non-null value, so the history is cleared and refreshed first
        // to make the count come from a fresh read.
        CommerceRepository.clearAndRefreshOrderHistoryData()
        idleUntil("the order history") { CommerceRepository.orderHistoryLiveData.value != null }
        // This counts every order in the history, not just new ones, so the assertions of 0 and
        // then 1 expect each test to start with no orders.
        return CommerceRepository.orderHistoryLiveData.value!!.size
    }

    private fun startWithBrainTree() {
        val app = CommerceTestSupport.start(isBrainTreeEnabled = true)
        CommerceTestSupport.signIn()
        // Takes the auth manager and base URL from CommerceModule, so it must run after start and
        // signIn.
        BrainTreeModule.init(true, CommerceModule.getAuthManager(), CommerceModule.baseModuleConfig.baseUrl, false, app)
        BrainTreeRepository.initFields(CommerceTestSupport.VENUE, "en-US")
        BrainTreeRepository.clear()
        // The card sheet is opened later in the test, so setup blocks here until a client token
        // has arrived.
        idleUntil("the client token") { BrainTreeRepository.token.isNotEmpty() }
    }

    @Test
    fun zeroCostOrderSubmitsWithoutAPayment() {
        startWithBrainTree()
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")
        activity.checkOut("Water")
        // Water checks out at zero, so Submit order is tapped below without any card being added.
        assertTrue(activity.hasText("Total: \$0.00"))
        activity.fillBilling("ann@example.com", "Lee")
        activity.tap("Submit order")
        idleUntil("the order placed", detail = { activity.texts() }) { placed(activity) }
    }

    @Test
    fun cardSheetEndsUnpaidAndOnlyAPlayedNonceSubmits() {
        startWithBrainTree()
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")
        activity.checkOut("Soda")
        activity.fillBilling("ann@example.com", "Lee")

        activity.tap("Add payment card")
        // Takes the sheet's launch off the shadow's queue; its intent is what the results below
        // are matched against.
        val sheet = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DropInActivity::class.java.name, sheet.intent.component!!.className)
        // the sheet can't reach the payment service: it ends without a card
        shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_CANCELED, null)
        activity.tap("Submit order")
        idleUntil("the refusal") { CommerceTestSupport.alertMessage() == "There was a problem processing your order." }
        // The refused submit must leave the history empty.
        assertEquals(0, submittedOrders())

        // the paid answer, played here: a card nonce as the sheet would return it
        val nonce = CardNonce.fromJson("""{"creditCards":[{"nonce":"fake-valid-nonce","description":"ending in 11",
            "details":{"cardType":"Visa","lastTwo":"11","lastFour":"1111"}}]}""")
        val result = DropInResult().also {
            // Reflection with forced access sets the nonce on the DropInResult, so the app reads
            // the card from the result extra the same way it would after a real sheet.
            DropInResult::class.java.getDeclaredMethod("paymentMethodNonce", PaymentMethodNonce::class.java)
                .apply { isAccessible = true }.invoke(it, nonce)
        }
        shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_OK,
            Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result))
        activity.tap("Visa ...1111")
        // Takes the activity started by tapping the card row off the queue; the test does nothing
        // with it.
        shadowOf(activity).nextStartedActivityForResult
        activity.tap("Submit order")
        idleUntil("the order placed", detail = { activity.texts() }) { placed(activity) }
        // After the earlier refusal, only this played nonce adds an order, so the count is exactly
        // 1.
        assertEquals(1, submittedOrders())
    }

    @Test
    fun accessoPageOpensWhereTheStandInSaysAndOnlyAReturnedAuthIdSubmits() {
        CommerceTestSupport.start(isAccessoPayEnabled = true)
        CommerceTestSupport.signIn()
        // The local test server's address, which the init URL below and the page check both build
        // on.
        val base = "http://127.0.0.1:${CommerceTestSupport.server.port()}"
        AccessoPaymentModule.merchantId = "venue-merchant"
        AccessoPaymentModule.accessoPayScheme = "venueapp"
        AccessoPaymentModule.accessoPayInitUrl = "$base/accessopay/init"
        AccessoPaymentModule.venueId = CommerceTestSupport.VENUE
        // Gives a fixed identity token, so the Accesso flow needs no real sign-in service.
        AccessoPaymentModule.accessoPaymentDataProvider = object : AccessoPaymentModule.AccessoPaymentDataProvider {
            override suspend fun getIdentityJwtToken() = "identity-jwt"
        }
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")
        activity.checkOut("Soda")
        activity.fillBilling("ann@example.com", "Lee")
        activity.tap("Submit order")
        // Submitting starts the page asynchronously, so the test waits until a start is recorded;
        // peek leaves it on the queue for the next line.
        idleUntil("the payment page", detail = { activity.texts() }) { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page must be served under this server's /accessopay/page/ path; the URL is passed as
        // the assertion message so a failure shows it.
        assertTrue(page.dataString, page.dataString!!.startsWith("$base/accessopay/page/"))
        // Opening the payment page must not submit an order by itself.
        assertEquals(0, submittedOrders())

        // the page's return link with an authId, played here
        FoodAndBevActivity.startActivityToCompleteOrder(activity, "auth-123")
        // The completing intent from startActivityToCompleteOrder is built into a new activity, so
        // the order completes in returned and not in the first activity.
        val returned = Robolectric.buildActivity(FoodAndBevActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil("the order placed", detail = { returned.texts() }) { placed(returned) }
        assertEquals(1, submittedOrders())
    }

    /** Submit with Stripe on opens the SDK's card screen, the venue's key from the stand-in set in the SDK. */
    private fun openStripeCardScreen(): Pair<FoodAndBevActivity, ShadowActivity.IntentForResult> {
        CommerceTestSupport.start(isStripeEnabled = true)
        CommerceTestSupport.signIn()
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")
        // The test waits for the venue's publishable key before checking out, because the card
        // screen is opened only on Submit order.
        idleUntil("the publishable key") { StripeCustomerSession.getApiPublishableKeyLiveData()?.value != null }
        activity.checkOut("Soda")
        activity.fillBilling("ann@example.com", "Lee")
        activity.tap("Submit order")
        val screen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AddPaymentMethodActivity::class.java.name, screen.intent.component!!.className)
        assertEquals(3003, screen.requestCode)
        // The caller gets back the screen intent too, since receiveResult matches a result to that
        // intent.
        return activity to screen
    }

    @Test
    fun stripeCardScreenEndsUnpaid() {
        val (activity, screen) = openStripeCardScreen()
        // Builds the SDK's own card screen from the intent the app started, so its widget and menu
        // really run.
        val card = Robolectric.buildActivity(AddPaymentMethodActivity::class.java, screen.intent).setup().get()
        card.views().filterIsInstance<CardMultilineWidget>().single().apply {
            setCardNumber("4242424242424242")
            setExpiryDate(12, 2030)
            setCvcCode("123")
        }
        shadowOf(card).clickMenuItem(com.stripe.android.R.id.action_save)
        // the SDK can't reach Stripe's servers: it says so and keeps the screen; the guest leaves it
        idleUntil("the SDK's error", timeoutMs = 90000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Leaving the screen gives RESULT_CANCELED, and that code and the screen's result intent
        // are passed back to the app unchanged.
        card.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(card).resultCode)
        shadowOf(activity).receiveResult(screen.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        idleUntil("the refusal") { CommerceTestSupport.alertMessage() == "There was a problem processing your order." }
        assertEquals(0, submittedOrders())
    }

    @Test
    fun stripePaymentMethodPlayedByTheTestSubmits() {
        val (activity, screen) = openStripeCardScreen()
        // the paid answer, played here: a payment method as the card screen returns it
        val paymentMethod = PaymentMethod.Builder().setId("pm_card_visa").setType("card").build()
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
            Intent().putExtras(AddPaymentMethodActivityStarter.Result(paymentMethod).toBundle()))
        idleUntil("the order placed", detail = { activity.texts() }) { placed(activity) }
        assertEquals(1, submittedOrders())
    }
}
