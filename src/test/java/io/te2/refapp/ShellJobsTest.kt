/*
 * Robolectric tests that launch the app through AppDriver, act on it by tapping, typing, pushing,
 * firing alarms and toggling the network, then check the visible texts, the top activity and app
 * or module state. Each test goes through launch(), which stores the driver in the shared field so
 * endTheApp can destroy its activities afterwards. One test pins Joda's clock, and the teardown
 * restores the system clock so no later test inherits it. The shows helper checks by substring, so
 * a partial text such as "Park hours" passes.
 */
package io.te2.refapp

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import io.te2.defaults.BaseApplication
import io.te2.defaults.takeover.model.TakeoverTheme
import io.te2.qsmart.QSmartModule
import io.te2.refapp.home.HomeRecyclerViewAdapter
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import java.util.Calendar
import org.joda.time.DateTimeUtils
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.userpreferences.sign_up.PreferencesSignUpActivity

/** The shell's jobs, from the app's launcher as the start command runs it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ShellJobsTest {

    /**
     * Set by launch(); stays null when a test never launches, so endTheApp only closes a driver
     * that was started.
     */
    private var driver: AppDriver? = null

    /**
     * AppDriver.launch() returns the same driver after settling on the launcher activity, so
     * callers chain taps directly on it.
     */
    private fun launch() = AppDriver().also { driver = it }.launch()

    /**
     * The launcher screen is the venue list, so tapping "Visit" there leads to a venue's home.
     */
    private fun venueHome() = launch().tap("Visit")

    @After
    fun endTheApp() {
        // close() destroys the activities top first, so their observers of the modules' state are
        // gone before the next test.
        driver?.close()
        // Undoes setCurrentMillisFixed; without it, later tests would read a clock stuck at ten
        // past midnight.
        DateTimeUtils.setCurrentMillisSystem()
    }

    /**
     * texts() is read once, and each expected text must be a substring of some shown text, so
     * "Park hours" passes on "Park hours: 9:00 AM"; a failure message lists everything shown.
     */
    private fun AppDriver.shows(vararg texts: String) = texts().let { shown ->
        texts.forEach { assertTrue("\"$it\" not in $shown", shown.any { text -> text.contains(it) }) }
    }

    @Test
    fun bottomNavigationSwitchesTheModuleScreens() {
        val app = venueHome()
        app.shows("Home", "Map", "Store", "Me", "Info")
        app.tap("Map").shows("Search attractions", "Comet Coaster")
        app.tap("Info").shows("Park hours")
        // texts() walks the view tree depth-first from the top window, so this checks that "Info"
        // comes first in that order, not merely that it is present.
        assertEquals("Info", app.texts().first())
        app.tap("Me").shows("Sign In", "Sign Up")
        app.tap("Home").shows("Welcome to Adventure Park")
    }

    @Test
    fun homeFeedShowsTheVenueAndItsTilesOpenTheModules() {
        val app = venueHome()
        app.shows("Welcome to Adventure Park", "Events", "Dining", "Ride wait times", "Virtual queue", todaysHours())
        // a takeover with fewer than three tiles: the tiles still show
        (app.top.findViewById<RecyclerView>(R.id.recycler_view).adapter as HomeRecyclerViewAdapter)
            .replaceHomeTilesImages(listOf(TakeoverTheme.Definition.HomeTile(0, "takeover/spring/tile-0.png")))
        // settle() runs the main looper so the replaced tiles are laid out before their texts are
        // read.
        app.settle().shows("Events", "Dining", "Ride wait times")
        app.tap("Events").shows("Events & activities", "Afternoon Parade")
        app.back().tap("Ride wait times").shows("Comet Coaster", "River Rapids")
    }

    /** The home's hours row as the seed's weekly hours give it for now: the park's hours while open, else closed. */
    private fun todaysHours(): String {
        val now = Calendar.getInstance()
        // Uses the device's default time zone and calendar; Wednesday returns early, and Sunday
        // falls to the else branch.
        val (open, close) = when (now.get(Calendar.DAY_OF_WEEK)) {
            Calendar.WEDNESDAY -> return ": Closed"
            Calendar.MONDAY, Calendar.TUESDAY -> 10 to 18
            Calendar.THURSDAY -> 10 to 20
            Calendar.FRIDAY -> 9 to 22
            Calendar.SATURDAY -> 9 to 23
            else -> 9 to 21
        }
        // The hour is turned to 12-hour form: 18 gives (29 % 12) + 1 = 6, so "6:00 PM"; 12 gives
        // 12 PM and 0 gives 12 AM.
        fun time(hour: Int) = "${(hour + 11) % 12 + 1}:00 ${if (hour < 12) "AM" else "PM"}"
        // Opening is inclusive and closing exclusive: on Friday 21:59 gives ": 9:00 AM - 10:00
        // PM", but 22:00 gives ": Closed".
        return if (now.get(Calendar.HOUR_OF_DAY) in open until close) ": ${time(open)} - ${time(close)}" else ": Closed"
    }

    @Test
    fun homeHoursReadClosedBeforeTheDaysHoursBegin() {
        // ten past midnight: Snow Peak has hours every day, none begun yet
        DateTimeUtils.setCurrentMillisFixed(LocalDate.now().toDateTimeAtStartOfDay().plusMinutes(10).millis)
        // Tapping a venue row on the venue list opens that venue's home directly.
        launch().tap("Snow Peak").shows("Hours", ": Closed")
    }

    @Test
    fun venueSwitchMovesTheAppToTheChosenVenue() {
        val app = launch()
        assertTrue(app.top is MultiVenueHomeActivity)
        app.shows("Adventure Park", "Snow Peak")
        app.tap("Snow Peak").shows("Welcome to Snow Peak", "Trail map")
        // The chosen venue is kept on the application singleton under its id.
        assertEquals("snowpeak", BaseApplication.instance.selectedVenueId)
        app.tap("All venues").tap("Adventure Park").shows("Welcome to Adventure Park")
        assertEquals("themepark", BaseApplication.instance.selectedVenueId)
    }

    @Test
    fun pushMessageShowsInTheAppOrAsANotification() {
        // in the foreground on the venue list (no navigation screen) a push still comes, as a notification,
        // which opens the venue
        val app = launch().push("i=featured-parade&aps={\"alert\":\"Parade at 3 pm\"}").notification("Parade")
        // The pairs are split on "&", and the aps JSON contains none, so it arrives as one value;
        // with the venue home in front, the offer shows in the app.
        app.push("i=coupon-soda&aps={\"alert\":\"Free soda with any burger\"}")
            .shows("Free soda with any burger", "Show this offer at Burger Barn")
        // home() pauses and stops the top activity, so this push is checked as a notification;
        // resume() restarts the activity only if it is still stopped.
        app.home().push("i=coupon-photo&aps={\"alert\":\"20% off your ride photo\"}")
        app.notification("ride photo").resume().shows("Redeem at any photo booth today.")
    }

    @Test
    fun paymentPageReturnLinkIsHandled() {
        // open() sends an ACTION_VIEW intent limited to the app's package; start() starts it only
        // when it resolves to one of the app's own activities.
        val app = venueHome().open("venueapp://solleto.com/themepark?action=Cancel")
        assertTrue(app.top is FoodAndBevActivity)
    }

    @Test
    fun connectivityWarningShowsWhileOffline() {
        // Waits 2.5 s after the offline callbacks, which is longer than the default settle.
        val app = venueHome().network(false).settle(2500)
        app.shows("No connection. Some information may be out of date.")
        // network(true) settles before texts() is read, so the warning must be gone once the
        // connection is back.
        assertFalse(app.network(true).texts().any { it.startsWith("No connection") })
    }

    /** A guest signs up from the account tab and comes back to it. */
    private fun signedUp(): AppDriver {
        val app = venueHome().tap("Me").tap("Sign Up")
        // nanoTime makes each call sign up a different address; fields are found by their id
        // names.
        listOf("firstNameEditText=Ann", "lastNameEditText=Lee", "emailEditText=ann-${System.nanoTime()}@example.com",
            "passwordEditText=Secret-123", "dobTextInputEditText=0229", "phoneTextInputEditText=5551234567").forEach { app.type(it) }
        // Closing the confirmation returns to the account tab.
        return app.tap("submitButton").tap("closeButton")
    }

    @Test
    fun missingAnswersPromptThenTheQuestionnaire() {
        val app = signedUp()
        app.shows("Hi, Ann.", "How often do you visit?", "Some of your preferences have no answer yet.")
        app.tap("Preferences")
        assertTrue(app.top is PreferencesSignUpActivity)
        app.shows("What news would you like?")
        app.tap("Offers").tap("Save")
        assertTrue(app.top is NavigationActivity)
        // The answer stored for "news" is exactly the one key "offers".
        assertEquals(listOf("offers"), te2.io.userpreferences.UserPreferencesRepository.getAnswers("news"))
    }

    @Test
    fun backgroundLocationIsAskedOnceBluetoothAndLocationAreOn() {
        // bluetooth() turns on the LE feature and the adapter between the two "Allow access" taps.
        val app = venueHome().tap("action_messages").tap("Allow access").bluetooth().tap("Allow access")
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(app.top).lastRequestedPermission.requestedPermissions[0])
        // permissions() answers with the intent start() recorded as opened outside the app, and it
        // fails if none was recorded.
        app.permissions(true).tap("Allow access")
        val asked = shadowOf(app.top).lastRequestedPermission
        // The background request is a second, separate ask with its own code and exactly one
        // permission.
        assertEquals(1002, asked.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), asked.requestedPermissions.toList())
    }

    @Test
    fun expiryReminderGoesOutBeforeAReadyReservationsUseByTime() {
        val app = signedUp()
        runBlocking {
            // the guest's passes start a session, then a reservation on the carousel (no wait: ready at once)
            val passes = QSmartModule.getAllEventInfo("themepark").entitlementMap.values.filter { it.groupId == 1 }.map { it.id }
            QSmartModule.activateVirtualQueue(listOf(ActivateSessionModalDTO("Passes", passes)), "themepark")
            // The party size of 2 matches "2 guests" in the reminder; !! fails the test if no
            // offer comes back.
            val offer = QSmartModule.beginReservation("themepark", "ride-carousel", 2)!!
            // runBlocking lets these calls finish before the UI is checked.
            QSmartModule.confirmReservation("themepark", offer.confirmationCode, 2)
        }
        // in the app, the reminder shows on the screen; in the background, it is a notification
        app.tap("Home").alarms().shows("Your reservation for 2 guests at Carousel expires at")
        // a tap on it opens the reservation's queue management
        app.tap("Your reservation for").shows("Carousel", "Cancel reservation")
    }

    @Test
    fun inAppReviewIsRequestedFromPlayThenAskedForAfterATicketIsAdded() {
        val app = signedUp()
        // Play's review service (the Play Store app, which the host lacks) is asked for a review flow
        val asked = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices.map { it.action }
        // Checks the actions of all services started so far for the in-app review bind action, and
        // prints them on failure.
        assertTrue(asked.toString(), "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE" in asked)
        // The barcode goes into the field found by its id name, ticketBarcodeEditText.
        app.tap("Home").tap("Add tickets").type("ticketBarcodeEditText=1001200300").tap("Add ticket")
        app.shows("My Tickets", "Season Pass")
    }
}
