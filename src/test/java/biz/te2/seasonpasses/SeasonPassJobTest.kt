/*
 * Robolectric tests that start the season-pass module against the core test server and a DBFlow
 * database, the way the app starts it. Module calls that suspend run through call on a worker
 * thread while waitFor watches for their result, and the analytics listener records screen names.
 * One test loads venue messages and details and adds passes by quick code. The other opens the
 * passes screen and taps a pass to show its barcode.
 */
package biz.te2.seasonpasses

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import biz.te2.seasonpasses.activities.SeasonPassesActivity
import biz.te2.seasonpasses.custom.SeasonPassAnalyticsListener
import biz.te2.seasonpasses.database.AppDatabaseHolder
import biz.te2.seasonpasses.model.Detail
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.network.AppResources
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.SQLite
import biz.te2.seasonpasses.model.Detail_Table
import com.renvodex.te2.core.R
import com.renvodex.te2.core.exceptions.AlreadyInDatabaseException
import com.renvodex.te2.core.network.CoreTestSetup
import io.te2.tickets.TicketsTestSetup.waitFor
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 1: the season-pass module as the app starts it: venue data into the database, adding passes by quick
 * code (a duplicate barcode refused), the stored passes, and the passes screen with a pass's barcode.
 */
@RunWith(RobolectricTestRunner::class)
class SeasonPassJobTest {

    /**
     * Holds the screen names sent by the analytics listener; each test starts with none, since
     * JUnit makes a new instance per test.
     */
    private val screens = mutableListOf<String>()

    private fun startModule(): SeasonPassModule {
        val app = CoreTestSetup.app
        // The property's value is unused; the line only reads it before the module starts.
        CoreTestSetup.server
        FlowManager.init(app, AppDatabaseHolder())
        val config = SeasonPassModuleConfig(app.getString(R.string.base_url), app.getString(R.string.app_server_username),
            app.getString(R.string.app_server_password), "themepark", "app-user-1")
        SeasonPassModule.initModule(app, "themepark", config, object : SeasonPassAnalyticsListener {
            override fun seasonPassViewPassDetails(seasonPass: SeasonPass) {}
            override fun seasonPassSendErrorEvent(message: String) {}
            override fun seasonPassSendScreenHit(screenName: String) { screens += screenName }
        })
        return SeasonPassModule.getInstance()
    }

    /** Runs a suspending call off the main thread, as the pass screen's coroutine does, while the main looper runs. */
    private fun <T> call(block: suspend () -> T): Result<T> {
        // An AtomicReference hands the worker's result to the test thread.
        val result = AtomicReference<Result<T>>()
        // runCatching turns a thrown exception into a failed Result, so call itself never throws;
        // each caller picks getOrThrow, exceptionOrNull or isFailure.
        thread { result.set(runBlocking { runCatching { block() } }) }
        waitFor("the call") { result.get() != null }
        return result.get()
    }

    @Test
    fun venueDataAndPassesByQuickCode() {
        val module = startModule()
        module.retrieveVenueData()
        // The venue's messages arrive asynchronously, and an empty title means they are not in
        // yet.
        waitFor("the venue's messages") { AppResources.getString(VenueMessage.Key.TITLE_PASS_LIST_SCREEN).isNotEmpty() }
        assertEquals("My Season Passes", AppResources.getString(VenueMessage.Key.TITLE_PASS_LIST_SCREEN))
        // each message has a key of its own; an empty one is no message
        VenueMessage.Key.values().filter { it != VenueMessage.Key.UNKNOWN }.forEach { assertEquals(it, VenueMessage.Key.fromKey(it.key)) }
        assertEquals(VenueMessage.Key.UNKNOWN, VenueMessage.Key.fromKey(""))
        // Waits through the form of getDetailImageUrl that takes a venue, then reads with the form
        // that has no venue.
        waitFor("the venue's details") { AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_GOLD, "themepark") != null }
        assertTrue(AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_GOLD)!!.startsWith("data:image/png"))
        assertEquals("Free parking<br>10% off food", AppResources.getDetailDescription(Detail.Id.PASS_TYPE_BENEFITS_GOLD))
        // a second refresh replaces the venue's details rather than adding to them
        fun detailRows() = SQLite.select().from(Detail::class.java).queryList().size
        val rows = detailRows()
        Delete.table(Detail::class.java, Detail_Table.id.`is`("heroPassImage-GOLD"))
        module.retrieveVenueData()
        // With N rows, the deletion leaves N-1, and the refresh must bring the count back to N,
        // neither leaving the row out nor doubling the rest.
        waitFor("the details again") { detailRows() == rows }

        val added = call { module.saveSeasonPassByQuickCode("GOLD-1001") }.getOrThrow()
        assertEquals("SP-GOLD-1001", added.barcode)
        // A quick code whose barcode is already stored is refused with AlreadyInDatabaseException,
        // while an unknown code just has to fail.
        assertTrue(call { module.saveSeasonPassByQuickCode("GOLD-1001-REISSUE") }.exceptionOrNull() is AlreadyInDatabaseException)
        assertTrue(call { module.saveSeasonPassByQuickCode("NO-SUCH-CODE") }.isFailure)
        call { module.saveSeasonPassByQuickCode("PLAT-2002") }.getOrThrow()

        // getSeasonPasses returns a Task, and await() suspends inside call's runBlocking until it
        // finishes.
        val stored = call { module.getSeasonPasses().await() }.getOrThrow()
        assertEquals(listOf("SP-GOLD-1001" to "Alex", "SP-PLAT-2002" to "Sam"), stored.map { it.barcode to it.firstName })
    }

    @Test
    fun passesScreenListsThePassesAndShowsAPassBarcode() {
        val module = startModule()
        call { module.saveSeasonPassByQuickCode("GOLD-1001") }.getOrThrow()
        call { module.saveSeasonPassByQuickCode("PLAT-2002") }.getOrThrow()

        val activity = Robolectric.buildActivity(SeasonPassesActivity::class.java, SeasonPassesActivity.newIntent(CoreTestSetup.app)).setup().get()
        val list = activity.findViewById<RecyclerView>(biz.te2.seasonpasses.R.id.season_passes_list)
        // Both counts are needed: the adapter may know two items before the RecyclerView has laid
        // out two rows to read.
        waitFor("the passes") { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        val titles = (0 until 2).map { list.getChildAt(it).findViewById<android.widget.TextView>(biz.te2.seasonpasses.R.id.season_pass_title).text.toString() }
        assertEquals(listOf("Alex Rider", "Sam Rider"), titles)
        // Opening the screen sends exactly one screen hit.
        assertEquals(listOf("Season Passes"), screens)

        list.getChildAt(1).performClick()
        val barcode = activity.findViewById<ImageView>(biz.te2.seasonpasses.R.id.season_pass_barcode)
        // Tapping the second row shows that pass's barcode, and a non-null drawable shows an image
        // was set.
        waitFor("the pass's barcode") { barcode.visibility == View.VISIBLE }
        assertNotNull(barcode.drawable)
    }
}
