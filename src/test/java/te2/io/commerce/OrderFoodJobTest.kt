/*
 * Walks one food order through the screens using visible text: open a burger, pick options and
 * extras, add a soda, view the cart, remove the soda, apply a discount code and check out. tap
 * waits for a view whose text equals or starts with the label, so a label like "View cart (2)"
 * also checks the cart count. Submitting is tried once with an empty field and again with all
 * three fields filled. Success means the order-complete fragment appears and no alert dialog is
 * showing.
 */
package te2.io.commerce

import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import te2.io.commerce.CommerceTestSupport.hasText
import te2.io.commerce.CommerceTestSupport.idleUntil
import te2.io.commerce.CommerceTestSupport.tap
import te2.io.commerce.CommerceTestSupport.texts
import te2.io.commerce.CommerceTestSupport.views
import te2.io.commerce.foodandbeverage.fragment.FoodAndBevCheckinOrderCompleteFragment

/** Job 1: order food from a POI's menu, as the store's menu list opens it. */
@RunWith(RobolectricTestRunner::class)
class OrderFoodJobTest {

    @Test
    fun browseCustomizeCartDiscountAndCheckOutWithRequiredFields() {
        CommerceTestSupport.start()
        val activity = CommerceTestSupport.openMenu("poi-burger-barn", "Burger Barn")

        // the menu: categories and dishes; the burger opened to be customized
        activity.tap("Classic Burger")
        activity.tap("Double")
        activity.tap("Cheese")
        activity.tap("Bacon")
        // views() returns only shown views, so the Grilled onion check box must be on screen, and
        // it is disabled once two extras are chosen.
        assertTrue("a third extra is refused at the section's maximum", !activity.views().first {
            it is android.widget.CheckBox && it.text.startsWith("Grilled onion") }.isEnabled)
        activity.tap("Apply to order")
        activity.tap("Soda")
        activity.tap("Apply to order")
        activity.tap("View cart (2)")

        // the cart: remove the soda, apply a season-pass discount, check out
        assertTrue(activity.texts().toString(), activity.hasText("1 x Classic Burger Double, Cheese, Bacon \$15.00"))
        // The second remove button belongs to the second cart line, the soda.
        activity.views().filter { it.id == R.id.cart_line_remove_button }[1].performClick()
        activity.tap("Apply a discount")
        activity.views().first { it.id == R.id.discount_code_edit_text }.let { (it as EditText).setText("PASS10") }
        activity.tap("Apply")
        activity.tap("Checkout")
        // server total: 15.00 less 10 % plus 7 % tax
        idleUntil("the checkout screen", detail = { activity.texts() }) { activity.hasText("Total: \$14.45") }

        // an empty field is refused; nothing is submitted
        activity.tap("Submit order")
        val email = activity.views().first { it.id == R.id.food_and_bev_email_edit_text } as TextInputEditText
        // The refused empty email leaves an error set on its TextInputEditText.
        assertNotNull(email.error)
        email.setText("ann@example.com")
        (activity.views().first { it.id == R.id.food_and_bev_last_name_edit_text } as TextInputEditText).setText("Lee")
        (activity.views().first { it.id == R.id.food_and_bev_room_number_edit_text } as TextInputEditText).setText("214")
        activity.tap("Submit order")
        // The wait is for the check-in variant of the complete fragment, since start defaults to
        // themePark = true.
        idleUntil("the order placed") { activity.supportFragmentManager.fragments.any { it is FoodAndBevCheckinOrderCompleteFragment } }
        assertTrue(activity.hasText("Order #"))
        // alertMessage is null when no alert is showing, so this asserts that no error dialog
        // stayed up.
        assertEquals(null, CommerceTestSupport.alertMessage())
    }
}
