/*
 * Places two paid soda orders through CommerceRepository as a signed-in user, leaving one pending
 * and checking the other in, then opens OrderHistoryFragment. Rows are told apart by text that
 * starts with "#" and ends in "(completed)" or "(pending)". Clicks come back as events on
 * OrderHistoryViewModel. The test wires the completed click to open OrderHistoryDetailFragment,
 * records the pending click, and then builds the intent that reopens FoodAndBevActivity on that
 * order.
 */
package te2.io.commerce

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import te2.io.commerce.CommerceTestSupport.hasText
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.CommerceTestSupport.tap
import te2.io.commerce.CommerceTestSupport.texts
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistory
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryDetailFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryFragment
import te2.io.commerce.foodandbeverage.orderhistory.OrderHistoryViewModel
import te2.io.commerce.foodandbeverage.rest.ApiCheckinOrder
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrder
import te2.io.commerce.foodandbeverage.rest.ApiOrderItem
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin

/** Job 4: a signed-in user's order history: the list, a completed order's detail, a pending one reopened. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryJobTest {

    @Test
    fun listOpensCompletedDetailAndReopensPending() {
        CommerceTestSupport.start()
        // signIn hands a new user's tokens to the module's AuthManager before any order is placed.
        CommerceTestSupport.signIn()
        var placed = false
        GlobalScope.launch(Dispatchers.Main) {
            // The first pass only submits its order, which stays pending, and the second also
            // checks its order in.
            for (checkIn in listOf(false, true)) {
                val order = CommerceRepository.createOrder(ApiCreateOrder(CommerceTestSupport.VENUE, "poi-burger-barn",
                    listOf(ApiOrderItem("soda", 2, emptyList(), emptyList()))))!!
                // Unlike the unpaid submit in CommerceRulesTest, this submit carries a nonce
                // token.
                CommerceRepository.submitOrder(ApiSubmitAndCheckin("ann@example.com", "Lee", nonceToken = "paid-token"), order.orderId)
                if (checkIn) CommerceRepository.checkinOrder(ApiCheckinOrder("INSIDE_TAKE_OUT"), order.orderId)
            }
            placed = true
        }
        // placed is set only after both orders are done, so an exception in the coroutine leaves
        // it false and ends in a timeout.
        idleUntil("two orders placed") { placed }

        val host = CommerceTestSupport.host(OrderHistoryFragment.newInstance())
        idleUntil("the list", detail = { host.texts() }) { host.texts().count { it.startsWith("#") } == 2 }
        val viewModel = ViewModelProvider(host).get(OrderHistoryViewModel::class.java)
        var opened: Any? = null
        // getContentIfNotHandled opens the detail once per click, even if the observer sees the
        // same event again.
        viewModel.orderHistoryCompletedClickedLiveData.observe(host) { event ->
            event.getContentIfNotHandled()?.let { host.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, OrderHistoryDetailFragment.newInstance(it)).commit() }
        }
        viewModel.orderHistoryPendingClickedLiveData.observe(host) { event -> opened = event.getContentIfNotHandled() }
        host.tap(host.texts().first { it.endsWith("(completed)") })
        idleUntil("the detail", detail = { host.texts() }) { host.hasText("2 x Soda") }
        assertTrue(host.texts().toString(), host.hasText("Total: \$6.42"))

        host.supportFragmentManager.popBackStackImmediate()
        // The list is put back with commitNow so it is shown before the next tap looks for the
        // pending row.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, OrderHistoryFragment.newInstance()).commitNow()
        host.tap(host.texts().first { it.endsWith("(pending)") })
        // opened is set by the pending observer during tap's looper idle, and the cast fails if no
        // event arrived.
        val order = opened as OrderHistory
        // the shell's launch of a pending order
        val intent = Intent(host, FoodAndBevActivity::class.java)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_ORDER_BANNER_IS_PENDING, order.status == OrderHistory.OrderStatus.PENDING)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_ORDER_HISTORY_ORDER_ID, order.orderId)
            .putExtra(FoodAndBevActivity.FOOD_AND_BEV_COMING_FROM_ORDER_HISTORY, true)
        val reopened = Robolectric.buildActivity(FoodAndBevActivity::class.java, intent).setup().get()
        idleUntil("the pending order", detail = { reopened.texts() }) { reopened.hasText("I'm here") }
    }
}
