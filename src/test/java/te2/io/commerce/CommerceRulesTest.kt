/*
 * Checks the rules beneath the ordering screens by calling FoodAndBeverageViewModel,
 * CommerceRepository, Cart, ApiOrderingWindows and AccessoPaymentRepository directly instead of
 * going through views. menu starts the module, selects a POI's menu and builds a fresh view model.
 * onMain runs suspend repository calls on the main dispatcher and pumps the looper until they
 * finish. Results arrive as LiveData events, so each check first waits with idleUntil for the
 * value to be set, then reads it with peekContent or getContentIfNotHandled.
 */
package te2.io.commerce

import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import io.te2.accessopayment.APWebStyles
import io.te2.accessopayment.AccessoPaymentModule
import io.te2.accessopayment.AccessoPaymentRepository
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.exception.ErrorCode422Exception
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiOrderItem
import te2.io.commerce.foodandbeverage.rest.ApiOrderingWindows
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/** The rules the ordering jobs rest on: cart limits, extras, hours, discounts, payment, the hosted page's errors. */
@RunWith(RobolectricTestRunner::class)
class CommerceRulesTest {

    /**
     * runCatching stores a thrown exception in the Result, and getOrThrow rethrows it on the test
     * thread, where a caller's runCatching can inspect it. The Result itself is the done flag, so
     * a block that returns null still ends the wait.
     */
    private fun <T> onMain(block: suspend () -> T): T {
        var result: Result<T>? = null
        GlobalScope.launch(Dispatchers.Main) { result = runCatching { block() } }
        idleUntil("the call") { result != null }
        return result!!.getOrThrow()
    }

    private fun menu(poiId: String): FoodAndBeverageViewModel {
        CommerceTestSupport.start()
        // selectPoiMenu must finish before the view model is built and before product reads
        // createOrderCategoryListLiveData.
        onMain { CommerceRepository.selectPoiMenu(CommerceTestSupport.VENUE, ApiPoiMenu(poiId)) }
        return FoodAndBeverageViewModel(RuntimeEnvironment.getApplication())
    }

    /**
     * Throws NullPointerException if no categories are loaded yet, and NoSuchElementException if
     * no category holds the id.
     */
    private fun product(id: String) = CommerceRepository.createOrderCategoryListLiveData.value!!.flatMap { it.products }.first { it.id == id }

    @Test
    fun cartRefusesNothingAndMoreThanTheMaximum() {
        val viewModel = menu("poi-burger-barn")
        // Each case copies the product with a different currentCount: 0 is refused as empty,
        // Cart.MAX_ITEMS + 1 is refused as too many, and 2 is accepted and counted by
        // Cart.getItemCount.
        val soda = product("soda").copy(isSelected = true)
        assertFalse(viewModel.addProductToCart(soda.copy(currentCount = 0), false))
        idleUntil("the empty-cart message") { viewModel.noItemsAddedToOrderLiveData.value != null }
        // The value is already set after this, so the next wait has to compare the message text
        // rather than test for null.
        assertEquals("Nothing added", viewModel.noItemsAddedToOrderLiveData.value!!.getContentIfNotHandled()!!.first)
        assertFalse(viewModel.addProductToCart(soda.copy(currentCount = Cart.MAX_ITEMS + 1), false))
        idleUntil("the maximum message") { viewModel.noItemsAddedToOrderLiveData.value?.peekContent()?.first == "Too many items" }
        assertTrue(viewModel.addProductToCart(soda.copy(currentCount = 2), false))
        assertEquals(2, Cart.getItemCount())
    }

    @Test
    fun togglingAnExtraIsPostedAndTheSectionClosesAtItsMaximum() {
        val viewModel = menu("poi-burger-barn")
        viewModel.getCustomItemsProductData("burger", false)
        // extras re-reads the LiveData on every call because each toggle posts a new event object,
        // and single() fails if the product has more than one section.
        val extras = { viewModel.modifiedCustomItemsInOrderLiveData.value!!.peekContent().single() }
        val posted = viewModel.modifiedCustomItemsInOrderLiveData.value
        viewModel.modifyPossibleCustomizedItemToOrder(extras().items.first { it.id == "cheese" })
        // The identity comparison checks that a new event was posted, not merely an equal value.
        assertTrue("a toggle posts a new event", viewModel.modifiedCustomItemsInOrderLiveData.value !== posted)
        assertFalse(extras().isComplete)
        viewModel.modifyPossibleCustomizedItemToOrder(extras().items.first { it.id == "bacon" })
        // Checking cheese and bacon reaches the section's maximum, which sets isComplete, while
        // the third extra stays unchecked.
        assertEquals(listOf(true, true, false), extras().items.map { it.isChecked })
        assertTrue(extras().isComplete)
    }

    @Test
    fun aPlaceClosedTodaySaysSo() {
        val viewModel = menu("poi-pizza-pier")
        viewModel.checkIsMenuHoursOpen(product("margherita"))
        idleUntil("the closed message") { viewModel.menuClosedLiveData.value != null }
        assertEquals("This place takes no orders today.", viewModel.menuClosedLiveData.value!!.peekContent().first)
    }

    @Test
    fun aFailedOrderingWindowFetchLeavesLaterChecksWorking() {
        val viewModel = menu("poi-gone")            // the stand-in has no menu and no ordering window for it
        viewModel.checkIsMenuHoursOpen(null)
        idleUntil("the fallback") { viewModel.menuClosedLiveData.value != null }
        viewModel.checkIsMenuHoursOpenFromCustomizeItem()
        // This second wait shows that the failed fetch in the first check did not stop the view
        // model from answering later checks.
        idleUntil("a later check") { viewModel.menuClosedCustomizeItemLiveData.value != null }
    }

    @Test
    fun orderingWindowIsOpenWithinItsBoundsOnly() {
        val zone = TimeZone.getTimeZone("America/New_York")
        // now is the current time in that zone, formatted HH:mm:ss to match the window bounds.
        val now = Calendar.getInstance(zone).let { "%02d:%02d:%02d".format(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE), it.get(Calendar.SECOND)) }
        // A window from 00:00:00 to 23:59:59 holds every time except 23:59:59 itself, because the
        // end is excluded. The or-clause lets the test pass during that one second.
        assertTrue(ApiOrderingWindows("00:00:00", "23:59:59").isAvailableNow(zone) || now == "23:59:59")
        // A window whose start equals its end contains no time at all.
        assertFalse("the end is not in the window", ApiOrderingWindows(now, now).isAvailableNow(zone))
        // A missing start makes the window closed rather than unbounded.
        assertFalse(ApiOrderingWindows(null, "23:59:59").isAvailableNow(zone))
    }

    @Test
    fun unknownDiscountAndUnpaidSubmitAreRefused() {
        val viewModel = menu("poi-burger-barn")
        viewModel.addProductToCart(product("soda").copy(isSelected = true, currentCount = 1), false)
        // The discount code is set directly on the shared Cart object before the order is created.
        Cart.discountCode = "NOT-A-PASS"
        viewModel.createFoodAndBevOrder()
        idleUntil("the refusal") { viewModel.foodAndBevErrorCode422.value != null }

        // This part bypasses the view model: an order is created through the repository and
        // submitted without a nonce token, and the refusal must surface as ErrorCode422Exception.
        val order = onMain { CommerceRepository.createOrder(ApiCreateOrder(CommerceTestSupport.VENUE, "poi-burger-barn",
            listOf(ApiOrderItem("soda", 1, emptyList(), emptyList()))))!! }
        val refused = runCatching { onMain { CommerceRepository.submitOrder(ApiSubmitAndCheckin("ann@example.com", "Lee"), order.orderId) } }
        assertTrue(refused.exceptionOrNull() is ErrorCode422Exception)
    }

    @Test
    fun hostedPageErrorBecomesAnException() {
        CommerceTestSupport.start(isAccessoPayEnabled = true)
        // The payment module is configured through its static fields, and the init URL points at
        // /accessopay/init on the test server's current port.
        AccessoPaymentModule.merchantId = "no-such-merchant"
        AccessoPaymentModule.accessoPayScheme = "venueapp"
        AccessoPaymentModule.accessoPayInitUrl = "http://127.0.0.1:${CommerceTestSupport.server.port()}/accessopay/init"
        AccessoPaymentModule.accessoPaymentDataProvider = object : AccessoPaymentModule.AccessoPaymentDataProvider {
            override suspend fun getIdentityJwtToken() = "identity-jwt"
        }
        val failure = runCatching {
            onMain { AccessoPaymentRepository.fetchPaymentUrl(3.21, "Lee", "ann@example.com", false, "uuid",
                APWebStyles(null, null, null, null, null, null)) }
        }.exceptionOrNull()
        // A missing failure gives a null message, so the assert fails unless the exception carries
        // exactly this text.
        assertEquals("MERCHANT unknown merchant", failure?.message)
    }
}
