package te2.io.commerce

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import te2.io.commerce.CommerceTestSupport.checkOut
import te2.io.commerce.CommerceTestSupport.fillBilling
import te2.io.commerce.CommerceTestSupport.hasText
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.CommerceTestSupport.tap
import te2.io.commerce.CommerceTestSupport.texts
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevOrderCompleteFragment
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/** Job 3: order complete, theme-park check-in and the home banner's decision. */
@RunWith(RobolectricTestRunner::class)
class CheckInJobTest {

    @Test
    fun imHereMakesThePendingOrderReadyAndTheHomeBannerFollows() {
        CommerceTestSupport.start(isAccessoPayEnabled = true)
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")
        activity.checkOut("Water")
        activity.fillBilling("ann@example.com", "Lee")
        activity.tap("Submit order")
        // The two waits are kept apart so a timeout names the missing text, with the screen's
        // texts as detail.
        idleUntil("the pending order", detail = { activity.texts() }) { activity.hasText("Tap \"I'm here\"") }
        idleUntil("the pick-up place", detail = { activity.texts() }) { activity.hasText("Pick up at Burger Barn") }

        activity.tap("I'm here")
        idleUntil("the order ready in the place's preparation time", detail = { activity.texts() }) {
            // The pattern accepts either 11 or 12 minutes.
            activity.texts().any { it.matches(Regex("Your order is being prepared. Ready in about 1[12] min.")) }
        }

        // the home screen asks whether to show today's order banner
        val viewModel = ViewModelProvider(activity).get(FoodAndBeverageViewModel::class.java)
        viewModel.checkForOrderComplete()
        idleUntil("the banner data") { viewModel.orderCompleteLiveData.value != null }
        // peekContent reads the event without marking it handled, so an observer on the screen can
        // still consume it.
        val banner = viewModel.orderCompleteLiveData.value!!.peekContent()!!
        // Comparing the three fields as one list reports all of them in a single failure message.
        assertEquals(listOf(false, true, "Burger Barn"), listOf(banner.isPending, banner.isReadyPickUp, banner.poiMenuName))
    }

    @Test
    fun outsideAThemeParkTheOrderIsCompleteAtOnce() {
        CommerceTestSupport.start(themePark = false)
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")
        activity.checkOut("Soda")
        activity.fillBilling("ann@example.com", "Lee", roomNumber = "214")
        activity.tap("Submit order")
        idleUntil("the order complete", detail = { activity.texts() }) {
            activity.supportFragmentManager.fragments.any { it is FoodAndBevOrderCompleteFragment }
        }
        // hasText matches substrings, so any shown text that contains "Order complete" passes.
        assertTrue(activity.hasText("Order complete"))
    }
}
