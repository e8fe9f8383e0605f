/*
 * Robolectric tests of SeasonPassDAO on a freshly initialised DBFlow database. Passes are built
 * from JSON with Gson, nested customer and barcode included, and the DAO's Task results are
 * awaited by pumping the main looper. One test saves two passes, reads them back and then clears
 * their new flag. The other checks that a pass saved without a barcode makes the list fail rather
 * than never finish.
 */
package biz.te2.seasonpasses

import android.os.Looper
import biz.te2.seasonpasses.database.AppDatabaseHolder
import biz.te2.seasonpasses.database.dao.SeasonPassDAO
import biz.te2.seasonpasses.model.SeasonPass
import com.google.gson.Gson
import com.google.android.gms.tasks.Task
import com.raizlabs.android.dbflow.config.FlowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The DBFlow replacement through the season-pass DAO: passes with their customer and barcode rows. */
@RunWith(RobolectricTestRunner::class)
class SeasonPassDAOTest {

    @Before
    fun openDatabase() {
        FlowManager.init(RuntimeEnvironment.getApplication(), AppDatabaseHolder())
    }

    private fun pass(name: String, barcode: String) = Gson().fromJson(
        """{"passDescription":"Gold Pass","customer":{"firstName":"$name","lastName":"Doe"},"barcode":{"format":"CODE_128","data":"$barcode"}}""",
        SeasonPass::class.java)

    /**
     * Idles the main looper every 5 ms for up to 5 s, so results posted to it can arrive. It
     * returns even when the task is still running, leaving the check to the caller.
     */
    private fun <T> Task<T>.done(): Task<T> {
        val end = System.currentTimeMillis() + 5000
        while (!isComplete && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return this
    }

    /**
     * Task.getResult throws when the task failed or is not complete, so a failure here fails the
     * test.
     */
    private fun <T> Task<T>.get(): T = done().result

    @Test
    fun savedPassesComeBackWithTheirCustomerAndBarcode() {
        val first = SeasonPassDAO.save(pass("Ann", "111")).get()
        val second = SeasonPassDAO.save(pass("Bob", "222")).get()
        assertNotEquals(first.id, second.id)

        // Sorting by id makes the check independent of the order in which getAll returns rows.
        val stored = SeasonPassDAO.getAll().get().sortedBy { it.id }
        assertEquals(listOf("111" to "Ann", "222" to "Bob"), stored.map { it.barcode to it.firstName })
        assertEquals("Doe", stored[1].lastName)

        SeasonPassDAO.markAsNotNew()
        var newFlags: List<Boolean>? = null
        SeasonPassDAO.getAll(object : biz.te2.seasonpasses.mvp.listeners.GenericListener<List<SeasonPass>> {
            override fun success(response: List<SeasonPass>?) { newFlags = response!!.map { it.isNew } }
            override fun fail(error: String?) {}
        })
        val end = System.currentTimeMillis() + 5000
        // The listener form of getAll is polled through the variable for up to 5 s.
        while (newFlags == null && System.currentTimeMillis() < end) Thread.sleep(5)
        assertEquals(listOf(false, false), newFlags)
    }

    @Test
    fun aPassStoredWithoutABarcodeFailsTheListInsteadOfHangingIt() {
        // the save fails at the barcode, after the pass and its customer are written
        SeasonPassDAO.save(Gson().fromJson("""{"passDescription":"Gold Pass","customer":{"firstName":"Ann","lastName":"Doe"}}""",
            SeasonPass::class.java))
        // This uses done() instead of get(), since get() would throw on the expected failure.
        val all = SeasonPassDAO.getAll().done()
        assertTrue("the list never completes", all.isComplete)
        assertFalse(all.isSuccessful)
    }
}
