/*
 * Tests the fast-track plugin view hosted directly on a Robolectric activity, and the entitlement
 * detail pager, against the queueing setup from QSmartTestSetup.start. showPlugin inflates the
 * plugin, makes it the content and waits until its loading view is gone; cards forces a layout so
 * each card gets a holder, then returns their short titles. The pass list and the click events are
 * read through the activity's VirtualQueueManagementViewModel, which the test expects the plugin
 * and fragments to share. Each test calls start before showPlugin, since the plugin loads its
 * passes once attached.
 */
package io.te2.qsmart

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.qsmart.R
import com.renvodex.te2.core.SuccessfulActivation
import com.renvodex.te2.core.network.CoreTestSetup
import com.solleto.queueing.dto.QueueingEntitlementState
import io.te2.qsmart.QSmartTestSetup.VENUE
import io.te2.qsmart.QSmartTestSetup.next
import io.te2.qsmart.QSmartTestSetup.start
import io.te2.qsmart.QSmartTestSetup.waitFor
import io.te2.qsmart.fragment.EntitlementDetailFragment
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 1 and 2: the fast-track plugin on an activity, as the home screen hosts it, and the pass pager. */
@RunWith(RobolectricTestRunner::class)
class FastTrackPluginJobsTest {

    /**
     * Built at construction, once per test instance, so each test gets its own activity and
     * view-model store.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** The plugin attached to the activity; it loads its passes, as on the home screen. */
    private fun showPlugin(): FastTrackPluginView {
        // Inflated with a null parent; setContentView then supplies its layout parameters.
        val plugin = LayoutInflater.from(activity).inflate(R.layout.fast_track_plugin_view, null) as FastTrackPluginView
        activity.setContentView(plugin)
        // A GONE loading view marks the end of the first load; a plugin stuck loading fails
        // waitFor after 10 seconds.
        waitFor { plugin.findViewById<View>(R.id.loadingView).visibility == View.GONE }
        return plugin
    }

    private fun FastTrackPluginView.cards(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView_fast_track)
        // Measuring and laying out at 2000 by 400 makes the RecyclerView bind holders; without a
        // layout pass findViewHolderForAdapterPosition gives null and the !! throws, so the bounds
        // must be large enough for every card.
        list.measure(0, 0)
        list.layout(0, 0, 2000, 400)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.textViewShortTitle).text.toString()
        }
    }

    /**
     * A getter that asks the provider on each use; the provider gives back the same instance for
     * this activity.
     */
    private val managementViewModel get() = ViewModelProvider(activity).get(VirtualQueueManagementViewModel::class.java)

    @Test
    fun pluginShowsThePassesThenTheActiveSession() {
        start()
        val plugin = showPlugin()
        // The new guest's seed passes give 4 cards, among them one not yet activated and one
        // expired.
        assertEquals(4, plugin.cards().size)
        assertTrue(plugin.cards().any { it.contains("not yet activated") })
        assertTrue(plugin.cards().any { it.contains("expired") })

        runBlocking {
            // Every pass shown as ACTIVE goes into a single activation request.
            val firstGroup = managementViewModel.fastTrackViewList.filter { it.status == EntitlementType.ACTIVE }
            QSmartModule.activateVirtualQueue(listOf(com.renvodex.te2.core.model.ActivateSessionModalDTO("Passes",
                firstGroup.map { it.entitlementId })), VENUE)
            // Asks the module to reload the passes so the plugin can pick up the new session.
            QSmartModule.refreshFastTrackPasses()
        }
        waitFor { plugin.cards().firstOrNull() == "Active virtual queue session" }
        // the passes redeemed today leave the list; the session card leads it
        assertEquals(3, plugin.cards().size)
        // The view model's list is expected to lead with the session as well.
        assertEquals(FastTrackType.VIRTUAL_QUEUEING_SESSION, managementViewModel.fastTrackViewList[0].type)
    }

    @Test
    fun pluginShowsItsEmptyAndErrorStates() {
        // Signing out both the auth manager and the module leaves no user, so the plugin shows the
        // shop view instead of the list.
        val authManager = start()
        authManager.logout()
        QSmartModule.notifyUserIsSignedOut()
        val empty = showPlugin()
        assertEquals(View.GONE, empty.findViewById<View>(R.id.recyclerView_fast_track).visibility)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.shop_fast_track_view).visibility)

        // start again for a signed-in user, then re-initialise the module with a base url on port
        // 1 of the loopback address, where the test expects loading to fail.
        start()
        val config = CoreTestSetup.moduleConfig()
        QSmartModule.init(CoreTestSetup.app, QSmartConfig(com.renvodex.te2.core.network.BaseModuleConfig(CoreTestSetup.app,
            "http://127.0.0.1:1/rest/", config.username, config.password, config.appId, VENUE), authManager = authManager))
        val failed = showPlugin()
        // On failure the list container stays visible and shows its error view.
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.fast_track_list_view).visibility)
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.fast_track_error_view).visibility)
    }

    @Test
    fun passPagerActivatesASessionAndDeletesAnExpiredPass() {
        start()
        showPlugin()
        // Taken once after the plugin has loaded; the page indexes below refer to this list.
        val passes = managementViewModel.fastTrackViewList
        // Replaces the content with the detail fragment at the first pass with the given status,
        // then waits for the pager's current page to be bound and returns it; indexOfFirst gives
        // -1 when no pass matches.
        fun openPage(status: EntitlementType): View {
            activity.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EntitlementDetailFragment.newInstance(passes.indexOfFirst { it.status == status }))
                .commitNow()
            val pager = activity.findViewById<ViewPager2>(R.id.entitlementViewPager)
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child, which is the
            // only way here to reach a page's view.
            val pages = pager.getChildAt(0) as RecyclerView
            waitFor { pages.findViewHolderForAdapterPosition(pager.currentItem) != null }
            return pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        }

        // next records the one activation event that clicking the page's CTA emits.
        val activations = next(managementViewModel.activateSessionClickedLiveDataDTO) {
            openPage(EntitlementType.ACTIVE).findViewById<View>(R.id.entitlement_cta).performClick()
        }
        assertEquals("Passes", activations.single().entitlementName)
        // The two active passes travel together in the one request.
        assertEquals(2, activations.single().entitlementsIds.size)
        // the app confirms in its activation modal, then activates
        assertEquals(SuccessfulActivation, runBlocking { QSmartModule.activateVirtualQueue(activations, VENUE) })

        val delete = next(managementViewModel.cancelEntitlementClickedLiveData) {
            openPage(EntitlementType.EXPIRED).findViewById<View>(R.id.optional_cta).performClick()
        }
        // the app confirms in its modal, then dismisses
        assertTrue(runBlocking { managementViewModel.dismissEntitlements(delete.entitlementsIds) })
        val states = runBlocking { QSmartModule.getAllEventInfo(VENUE).entitlementMap }
        // The deleted pass remains with state DISMISSED, while an activated pass becomes USED.
        assertEquals(QueueingEntitlementState.DISMISSED, states[delete.entitlementsIds.single()]!!.state)
        assertEquals(QueueingEntitlementState.USED, states[activations.single().entitlementsIds[0]]!!.state)
    }
}
