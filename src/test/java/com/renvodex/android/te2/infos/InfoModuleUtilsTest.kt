/*
 * Checks InfoModuleUtils.retrieveVenueOpeninghours against the test backend in three cases: a
 * venue with an hours link, one without, and one whose link answers 404. venue() builds a minimal
 * Venue from JSON, and the returned task is polled with idleUntil.
 */
package com.renvodex.android.te2.infos

import com.google.gson.Gson
import com.renvodex.android.te2.events.EventsTestSupport.idleUntil
import com.renvodex.android.te2.infos.util.InfoModuleUtils
import com.renvodex.te2.core.model.Venue
import com.renvodex.te2.core.network.CoreTestSetup
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfoModuleUtilsTest {

    /**
     * With a url, the venue has only an info_hours detail whose description is that url; with
     * null, it has only an address detail.
     */
    private fun venue(hoursUrl: String?) = Gson().fromJson(
        if (hoursUrl == null) """{"details":[{"id":"info_address","description":"1 Park Way"}]}"""
        else """{"details":[{"id":"info_hours","description":"$hoursUrl"}]}""", Venue::class.java)

    @Test
    fun openingHoursFailWithoutTheHoursDetailOrOnAnErrorReply() {
        CoreTestSetup.server
        val base = CoreTestSetup.baseUrl
        val hours = InfoModuleUtils.retrieveVenueOpeninghours(venue(base + "venues/themepark/hours"))
        idleUntil { hours.isComplete }
        // five weeks of the seed's hours, Wednesdays closed
        assertEquals(30, hours.result.map { it.date }.distinct().size)

        val missing = InfoModuleUtils.retrieveVenueOpeninghours(venue(null))
        // With no hours detail the task has already failed, so no wait is needed before reading
        // its exception.
        assertTrue(missing.exception is IllegalStateException)

        val refused = InfoModuleUtils.retrieveVenueOpeninghours(venue(base + "venues/nowhere/hours"))
        idleUntil { refused.isComplete }
        assertTrue(refused.exception is IOException)
        // A 404 reply fails the task with an IOException that carries the code in its message.
        assertEquals("Unexpected response code 404", refused.exception!!.message)
    }
}
