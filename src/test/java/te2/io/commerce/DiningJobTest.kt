/*
 * Shows DiningFragment in a plain host activity and checks its "Order ahead" filter and its back
 * handling. handleBackPress returns true when it clears an active filter. It returns false once
 * there is nothing left to undo, which leaves back to the host.
 */
package te2.io.commerce

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.CommerceTestSupport.tap
import te2.io.commerce.CommerceTestSupport.texts
import te2.io.commerce.fragment.DiningFragment

/** Job 6: the dining list and its filter; back clears the filter first. */
@RunWith(RobolectricTestRunner::class)
class DiningJobTest {

    @Test
    fun filterKeepsTheTaggedPlacesAndBackClearsIt() {
        CommerceTestSupport.start()
        val dining = DiningFragment()
        val host = CommerceTestSupport.host(dining)
        idleUntil("the places", detail = { host.texts() }) { host.texts().containsAll(listOf("Burger Barn", "Pizza Pier")) }

        host.tap("Order ahead")
        assertTrue(host.texts().contains("Pizza Pier"))
        // The filter drops Burger Barn and keeps Pizza Pier.
        assertEquals(false, host.texts().contains("Burger Barn"))

        assertTrue(dining.handleBackPress())
        assertTrue(host.texts().containsAll(listOf("Burger Barn", "Pizza Pier")))
        assertEquals(false, dining.handleBackPress())
    }
}
