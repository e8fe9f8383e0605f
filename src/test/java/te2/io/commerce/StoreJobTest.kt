package te2.io.commerce

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.CommerceTestSupport.tap
import te2.io.commerce.CommerceTestSupport.texts
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.commerce.fragment.StoreFragment
import te2.io.commerce.viewmodel.StoreViewModel

/** Job 5: the store tab's products; a product page asks for sign-in, then opens with the session. */
@RunWith(RobolectricTestRunner::class)
class StoreJobTest {

    @Test
    fun productsSignInGateThenPageWithSessionAndOrderFoodEntry() {
        CommerceTestSupport.start()
        val host = CommerceTestSupport.host(StoreFragment.newInstance(true, false, false, "", "", false))
        val storeViewModel = ViewModelProvider(host).get(StoreViewModel::class.java)
        // the products, and "Order food" once the POI menus came, fetched with the app's anonymous token:
        // signing in while that token is in flight would let it replace the user's
        idleUntil("the products and menus", detail = { host.texts() }) {
            host.texts().containsAll(listOf("Day ticket", "Parking", "Order food"))
        }

        host.tap("Day ticket")
        assertNotNull(storeViewModel.productLoginRequiredLiveData.value?.getContentIfNotHandled())
        assertEquals(null, storeViewModel.openProductInBrowserLiveData.value)

        val session = CommerceTestSupport.signIn()
        host.tap("Day ticket")
        idleUntil("the product page") { storeViewModel.openProductInBrowserLiveData.value != null }
        val link = storeViewModel.openProductInBrowserLiveData.value!!.peekContent().purchaseLink
        assertTrue(link, link.contains("te2_in_app=true") && link.contains("te2_session=$session") && !link.contains("passport"))

        host.tap("Order food")
        host.tap("Burger Barn")
        idleUntil("the menu opened") { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(FoodAndBevActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
