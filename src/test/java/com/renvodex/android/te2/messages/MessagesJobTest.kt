/*
 * Exercises the messages module end to end. It covers home-screen delegates for coupons and the
 * featured message, and the list screen hosted by MessagesHostActivity. It also covers a fetch
 * whose screen has moved on, and the offer detail screen through redemption, confirmation and
 * broadcast. createMessagesModule builds the module with fresh API credentials and a delegate that
 * records redemption outcomes into the caller's list; MessagesRulesTest uses it too. Steps depend
 * on earlier ones, for example the featured message changing on the second request.
 */
package com.renvodex.android.te2.messages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.messages.offers.OfferRedeemedDialogFragment
import com.renvodex.android.te2.messages.tracker.MessagesModuleTracker
import com.renvodex.android.te2.user.UserTestSetup
import com.renvodex.te2.core.R as CoreR
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.model.MessageType
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.defaults.modules.MessagesModuleInteractorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's screen that lists the messages (NavigationActivity's part). */
class MessagesHostActivity : AppCompatActivity(), MessagesListFragment.MessagesListFragmentListener {
    /**
     * Every message the list reports as selected, in order.
     */
    val selected = mutableListOf<Message>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commitNow puts the list fragment in place before onCreate returns, so its views exist
        // once setup() finishes.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, MessagesListFragment()).commitNow()
    }

    override fun onMessageListItemSelected(message: Message) {
        selected.add(message)
    }
}

/** The messages module as ModuleManager.createMessagesModule builds it; the app's Application is its delegate. */
fun createMessagesModule(redeemed: MutableList<Boolean>): MessagesModule {
    val app = CoreTestSetup.app
    // A new API builder is made and given the app-server credentials from the core resources for
    // the base URL.
    CoreTestSetup.freshRetrofitApiBuilder(CoreTestSetup.authManager())
            .addCredential(CoreTestSetup.baseUrl, app.getString(CoreR.string.app_server_username), app.getString(CoreR.string.app_server_password))
    val config = MessagesModuleConfig(MessagesModuleInteractorImpl(), CoreTestSetup.moduleConfig())
    val module = MessagesModule(app, config)
    // The delegate appends true for a redeemed offer and false for a cancelled one, so the list
    // shows both the order and the count of outcomes.
    module.messagesModuleDelegate = object : MessagesModuleDelegate {
        override fun onOfferRedeemed() { redeemed.add(true) }
        override fun onOfferRedemptionCancelled() { redeemed.add(false) }
    }
    module.setMessagesModuleTracker(MessagesModuleTracker(config))
    return module
}

@RunWith(RobolectricTestRunner::class)
class MessagesJobTest {

    @Test
    fun venueMessagesListWithoutTheExpiredDetailAndRedeem() {
        val app = CoreTestSetup.app
        val redeemed = mutableListOf<Boolean>()
        val module = createMessagesModule(redeemed)
        // With the venue set, only this venue's messages are expected below.
        module.setCurrentVenueId("themepark")

        // the home screen: featured message and coupons of the venue
        val coupons = mutableListOf<Message>()
        val featured = mutableListOf<Message?>()
        // The module is marked visible before the delegate is added and messages are requested.
        module.isUiVisible = true
        module.addUiDelegate(object : MessagesUiDelegate {
            override fun onLoadingStarted() {}
            override fun onLoadingStopped() {}
            override fun onLoadingError() {}
            override fun onFeaturedMessageAvailable(message: Message?) { featured.add(message) }
            override fun onCouponMessagesAvailable(couponMessages: List<Message>) { coupons.addAll(couponMessages) }
        })
        module.requestMessages()
        UserTestSetup.waitFor("the coupons") { coupons.isNotEmpty() }
        // The delegate receives the expired coupon too; only the list below drops it.
        assertEquals(listOf("coupon-soda", "coupon-photo", "coupon-expired"), coupons.map { it.id })
        assertEquals("defaultMessage", featured.single()!!.id)          // until the server's is cached
        // The first request delivers the default featured message; a second request delivers the
        // server's, so featured holds two entries.
        module.requestMessages()
        UserTestSetup.waitFor("the cached featured message") { featured.size == 2 }
        assertEquals("featured-parade", featured.last()!!.id)

        // the list: the expired offer is dropped
        val list = Robolectric.buildActivity(MessagesHostActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.messages_list_view)
        // The section title turning visible signals the list has loaded.
        UserTestSetup.waitFor("the list") { list.findViewById<TextView>(R.id.messages_list_section_title).visibility == android.view.View.VISIBLE }
        // The recycler is measured and laid out by hand at 1080×4000 so it creates child views for
        // its rows before they are read.
        recycler.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        // mapNotNull skips children without a title view.
        val titles = (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView?>(R.id.message_title_text_view)?.text?.toString() }
        assertEquals(listOf("Free soda with any burger", "20% off your ride photo", "Parade at 3 pm"), titles)
        // The third child from the end is clicked; the assertion shows it is the soda offer.
        recycler.getChildAt(recycler.childCount - 3).performClick()
        assertEquals("coupon-soda", list.selected.single().id)

        // another screen opened over the list before its fetch returns: the answer comes to no view
        val left = Robolectric.buildActivity(MessagesHostActivity::class.java).create().start().resume().get()
        left.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        left.supportFragmentManager.executePendingTransactions()
        val later = module.dataProvider.getMessages()
        UserTestSetup.waitFor("the list's answer") { later.isComplete }

        // the detail of an offer: redeem, the confirmation, the broadcast
        val offer = coupons[1]
        assertEquals(MessageType.COUPON, offer.messageType)
        val broadcasts = mutableListOf<String>()
        // Listens for the redemption broadcast on the app's LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent.action!!) }
        }, IntentFilter(MessagesDetailActivity.ACTION_OFFER_REDEEMED))
        val controller = Robolectric.buildActivity(MessagesDetailActivity::class.java,
                MessagesDetailActivity.createIntent(app, offer)).setup()
        val detail = controller.get()
        assertEquals("20% off your ride photo", detail.findViewById<TextView>(R.id.message_detail_title).text.toString())
        val redeem = detail.findViewById<TextView>(R.id.message_detail_redeem_button)
        redeem.performClick()
        // Redemption finishes asynchronously; afterwards the button is disabled.
        UserTestSetup.waitFor("the redemption") { module.hasRedeemedOffer }
        assertFalse(redeem.isEnabled)
        // Pausing and resuming after the redemption makes the screen show the confirmation dialog
        // under the "DIALOG_FRAGMENT" tag.
        controller.pause().resume()                                   // back on the screen after redeeming
        val dialog = detail.supportFragmentManager.findFragmentByTag("DIALOG_FRAGMENT") as OfferRedeemedDialogFragment
        UserTestSetup.waitFor("the confirmation") { dialog.dialog?.isShowing == true }
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        UserTestSetup.waitFor("the broadcast") { broadcasts.isNotEmpty() }
        assertTrue(detail.isFinishing)
        assertEquals(listOf(true), redeemed)
        assertTrue(kotlinx.coroutines.runBlocking { MessagesRepository.isOfferRedeemed(offer.id) })
    }
}
