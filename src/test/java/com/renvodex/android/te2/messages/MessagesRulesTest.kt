/*
 * Checks the offer-redemption rules and the expiry text. The first test fetches all messages with
 * no venue set and calls trackCodeRedeemed directly. It resets hasRedeemedOffer between calls, so
 * each call's effect is seen on its own. It then opens the detail screen while a redemption is
 * marked as in progress but none happened. The second test runs DateTimeUtil.getExpirationTimeLeft
 * against a fixed now.
 */
package com.renvodex.android.te2.messages

import com.renvodex.android.te2.messages.util.DateTimeUtil
import com.renvodex.android.te2.user.UserTestSetup

import com.renvodex.te2.core.network.CoreTestSetup
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesRulesTest {

    @Test
    fun anOfferIsRedeemedOnceAndAFailedRedemptionEndsCancelled() {
        val redeemed = mutableListOf<Boolean>()
        val module = createMessagesModule(redeemed)
        // No venue is set, so other venues' messages come back too, such as the waterpark's.
        val task = module.dataProvider.getMessages()                        // no venue chosen: every venue's
        UserTestSetup.waitFor("the messages") { task.isComplete }
        val messages = task.result!!
        assertTrue(messages.any { it.venueId == "waterpark" })
        // single fails if either id is missing or appears twice.
        val (soda, expired) = listOf("coupon-soda", "coupon-expired").map { id -> messages.single { it.id == id } }

        runBlocking { trackCodeRedeemed(soda) }
        assertTrue(module.hasRedeemedOffer)
        // The flag is cleared by hand so a second success would be visible; the repeat and the
        // expired offer both leave it false.
        module.hasRedeemedOffer = false
        runBlocking { trackCodeRedeemed(soda) }                              // the second time: refused
        assertFalse(module.hasRedeemedOffer)
        runBlocking { trackCodeRedeemed(expired) }
        assertFalse(module.hasRedeemedOffer)

        // back on the detail screen without a redemption: the app is told it was cancelled
        module.isRedeemingOffer = true
        val detail = Robolectric.buildActivity(MessagesDetailActivity::class.java,
                MessagesDetailActivity.createIntent(CoreTestSetup.app, soda)).setup().get()
        UserTestSetup.waitFor("the screen") { detail.findViewById<android.view.View?>(R.id.message_detail_title) != null }
        assertEquals(listOf(false), redeemed)
        assertFalse(module.isRedeemingOffer)
        assertNull(detail.supportFragmentManager.findFragmentByTag("DIALOG_FRAGMENT"))
    }

    @Test
    fun expiryTextWithinTheWindowOnly() {
        val now = System.currentTimeMillis()
        val context = CoreTestSetup.app
        // 3,725,500 ms is 62 minutes 5.5 seconds, shown as "1h 2m" with the seconds dropped;
        // 300,000 ms is exactly "5 min".
        assertEquals("1h 2m", DateTimeUtil.getExpirationTimeLeft(context, Date(now + 3_725_500), now))
        assertEquals("5 min", DateTimeUtil.getExpirationTimeLeft(context, Date(now + 300_000), now))
        // Twenty-five hours ahead, and one millisecond in the past, both give an empty string, so
        // text only shows within the window.
        assertEquals("", DateTimeUtil.getExpirationTimeLeft(context, Date(now + 25 * 3_600_000L), now))
        assertEquals("", DateTimeUtil.getExpirationTimeLeft(context, Date(now - 1), now))
    }
}
