/*
 * Covers rules in the defaults module under DefaultsTestApp. The tests cover UsersAnalyticsStep
 * matching, the tickets module built on an app-server URL with a path, and VQManagementDialog
 * without a session and when no reservation can be made. They also cover
 * ActiveReservationAdapter's countdown and ready states. Asynchronous UI is awaited with
 * DefaultsTestSetup.waitFor, which idles the main looper for up to 10 s and fails with the awaited
 * name.
 */
package io.te2.defaults

import android.app.AlertDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.android.te2.maps.MapsTestSetup
import com.renvodex.android.te2.user.analytics.UsersPayload
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.AnalyticsEvent.AnalyticsEventType.CLICK
import com.renvodex.te2.core.AnalyticsEvent.AnalyticsEventType.PAGE_VIEW
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.defaults.DefaultsTestSetup.hostActivity
import io.te2.defaults.DefaultsTestSetup.waitFor
import io.te2.defaults.analytics.UsersAnalyticsStep
import io.te2.defaults.modules.ModuleManager
import io.te2.defaults.views.ActiveReservationAdapter
import io.te2.defaults.views.VQManagementDialog
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.QSmartTestSetup
import io.te2.qsmart.model.ActiveReservationUI
import io.te2.tickets.TicketsConfig
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The rules and error paths the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApp::class)
class DefaultsRulesTest {

    @Test
    fun aJourneyStepMatchesItsKeyTypeEmailTitleAndUuidPresence() {
        // The step matches only a signUp PAGE_VIEW whose e-mail fits the regex, whose screen title
        // is Welcome and which has a user UUID.
        val step = UsersAnalyticsStep("signUp", PAGE_VIEW).setUserEmailRegex(".*@example\\.com").setScreenTitle("Welcome").setHasUserUuid(true)
        // Builds an event through the users payload builder; every field defaults to a match, so
        // each assertion below changes one field at a time.
        fun event(email: String?, title: String?, uuid: String?, key: String = "signUp", type: AnalyticsEvent.AnalyticsEventType = PAGE_VIEW) =
                AnalyticsEvent.create(key, type, UsersPayload.builder().setUserEmail(email).setScreenTitle(title).setUserUuid(uuid).build())
        assertTrue(step.matches(event("ann@example.com", "Welcome", "u-1")))
        // A null e-mail still matches, because the regex is applied only to an e-mail that is
        // present.
        assertTrue(step.matches(event(null, "Welcome", "u-1")))
        // Each of these cases changes exactly one field from the matching event: e-mail domain,
        // title, missing UUID, event type, then key.
        assertFalse(step.matches(event("ann@elsewhere.org", "Welcome", "u-1")))
        assertFalse(step.matches(event("ann@example.com", "Other", "u-1")))
        assertFalse(step.matches(event("ann@example.com", "Welcome", null)))
        assertFalse(step.matches(event("ann@example.com", "Welcome", "u-1", type = CLICK)))
        assertFalse(step.matches(event("ann@example.com", "Welcome", "u-1", key = "signIn")))
    }

    @Test
    fun theTicketServerBesideAnAppServerUnderAPath() {
        val base = CoreTestSetup.moduleConfig()
        // Same config as the base but with a base URL that has the path /api/rest/ under it.
        val underPath = com.renvodex.te2.core.network.BaseModuleConfig(base.application, "http://127.0.0.1:8089/api/rest/",
                base.username, base.password, base.appId, base.venueId)
        CoreTestSetup.freshRetrofitApiBuilder(CoreTestSetup.authManager())
        // The last argument, not the config's appId, is expected to end up as the tickets server
        // config's appId.
        val tickets = ModuleManager.createTicketsModule(underPath, CoreTestSetup.authManager(), AppDatabase.create(CoreTestSetup.app),
                TicketsConfig(showExpiredTickets = false, isTakePhotoChoosePhotoEnabled = false, showLegacyPasses = false), "app-user-2")
        assertEquals("app-user-2", tickets.serverConfig.appId)
    }

    @Test
    fun managementDialogWithoutASessionAndOnAClosedLine() {
        QSmartTestSetup.start()
        MapsTestSetup.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var activity = controller.get()
        var dialog = VQManagementDialog.newInstance(StandardConfig(null, "ride-rapids"))
        dialog.show(activity.supportFragmentManager, "dialog")
        // With no session, the dialog hides its top layout; the wait ends once that layout is
        // GONE.
        waitFor("no session") { dialog.view?.findViewById<View>(R.id.top_layout)?.visibility == View.GONE }
        // recreated on a configuration change, the dialog has lost its config, so it closes
        controller.recreate()
        // The dialog closes itself after recreation, so its tag disappears from the recreated
        // activity's fragment manager.
        waitFor("the dialog closed") { controller.get().supportFragmentManager.findFragmentByTag("dialog") == null }

        runBlocking {
            // Activates a virtual queue with every entitlement in group 1 so that a session exists
            // for the second dialog.
            val passes = QSmartModule.getAllEventInfo(QSmartTestSetup.VENUE).entitlementMap.values.filter { it.groupId == 1 }.map { it.id }
            QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("Passes", passes)), QSmartTestSetup.VENUE)
        }
        // A new host activity is used because the first one was recreated above.
        activity = hostActivity()
        dialog = VQManagementDialog.newInstance(StandardConfig(null, "ride-coaster"))
        dialog.show(activity.supportFragmentManager, "dialog")
        // With a session active, the dialog for ride-coaster is expected to refuse with an
        // AlertDialog rather than show reservations.
        waitFor("the refusal") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val shown = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("No reservation is available for this ride now.", org.robolectric.Shadows.shadowOf(shown).message.toString())
    }

    @Test
    fun aReservationPageCountsDownThenShowsItsCodeAndExpiry() {
        val activity = hostActivity()
        val adapter = ActiveReservationAdapter {}
        val parent = FrameLayout(activity)
        val now = ZonedDateTime.now()
        // Worked times: waiting becomes ready in 5 minutes and expires in 40. Ready became ready a
        // minute ago and expires in 10, which is close enough to show the expiring-soon warning.
        val waiting = ActiveReservationUI("r1", "CODE-1", now.plusMinutes(5).toString(), 2, now.plusMinutes(40).toString(), true, false)
        val ready = ActiveReservationUI("r2", "CODE-2", now.minusMinutes(1).toString(), 1, now.plusMinutes(10).toString(), true, false)
        adapter.setData(listOf(waiting, ready))
        // The holders are created and bound directly, without a RecyclerView; each position is
        // also passed as the view type.
        val first = adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, 0) }
        val second = adapter.createViewHolder(parent, 1).also { adapter.bindViewHolder(it, 1) }
        // The timers fill in the views asynchronously, so the test waits until the ready
        // reservation shows its expiry and on-hold group.
        waitFor("the timers") { second.expiresAt.visibility == View.VISIBLE && second.onHoldGroup.visibility == View.VISIBLE }

        assertEquals("Ready in 5 min", first.itemView.findViewById<TextView>(R.id.vq_active_reservation_count_down_tv).text)
        assertEquals(View.GONE, first.expiresAt.visibility)
        assertEquals("Ready to ride", second.itemView.findViewById<TextView>(R.id.vq_active_reservation_headline_tv).text)
        assertTrue(second.expiresAt.text.startsWith("Expires at "))
        assertEquals("Expiring soon", second.warningTv.text)
        // Cancelling stops the timers from posting further updates after the test ends.
        first.cancelTimers()
        second.cancelTimers()
    }
}
