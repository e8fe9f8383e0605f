package io.te2.refapp

import android.Manifest
import io.te2.defaults.BaseApplication
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import te2.io.userpreferences.sign_up.PreferencesSignUpActivity

/** The shell's jobs, from the app's launcher as the start command runs it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ShellJobsTest {

    private fun venueHome() = AppDriver().launch().tap("Visit")

    private fun AppDriver.shows(vararg texts: String) = texts().let { shown ->
        texts.forEach { assertTrue("\"$it\" not in $shown", shown.any { text -> text.contains(it) }) }
    }

    @Test
    fun bottomNavigationSwitchesTheModuleScreens() {
        val app = venueHome()
        app.shows("Home", "Map", "Store", "Me", "Info")
        app.tap("Map").shows("Search attractions", "Comet Coaster")
        app.tap("Info").shows("Park hours")
        assertEquals("Info", app.texts().first())
        app.tap("Me").shows("Sign In", "Sign Up")
        app.tap("Home").shows("Welcome to Adventure Park")
    }

    @Test
    fun homeFeedShowsTheVenueAndItsTilesOpenTheModules() {
        val app = venueHome()
        app.shows("Welcome to Adventure Park", "Events", "Dining", "Ride wait times", "Virtual queue", "10:00 AM - 8:00 PM")
        app.tap("Events").shows("Events & activities", "Afternoon Parade")
        app.back().tap("Ride wait times").shows("Comet Coaster", "River Rapids")
    }

    @Test
    fun venueSwitchMovesTheAppToTheChosenVenue() {
        val app = AppDriver().launch()
        assertTrue(app.top is MultiVenueHomeActivity)
        app.shows("Adventure Park", "Snow Peak")
        app.tap("Snow Peak").shows("Welcome to Snow Peak", "Trail map")
        assertEquals("snowpeak", BaseApplication.instance.selectedVenueId)
        app.tap("All venues").tap("Adventure Park").shows("Welcome to Adventure Park")
        assertEquals("themepark", BaseApplication.instance.selectedVenueId)
    }

    @Test
    fun pushMessageShowsInTheAppOrAsANotification() {
        val app = venueHome()
        app.push("i=coupon-soda&aps={\"alert\":\"Free soda with any burger\"}")
            .shows("Free soda with any burger", "Show this offer at Burger Barn")
        app.home().push("i=coupon-photo&aps={\"alert\":\"20% off your ride photo\"}")
        app.notification("ride photo").resume().shows("Redeem at any photo booth today.")
    }

    @Test
    fun paymentPageReturnLinkIsHandled() {
        val app = venueHome().open("venueapp://solleto.com/themepark?action=Cancel")
        assertTrue(app.top is FoodAndBevActivity)
    }

    @Test
    fun connectivityWarningShowsWhileOffline() {
        val app = venueHome().network(false).settle(2500)
        app.shows("No connection. Some information may be out of date.")
        assertFalse(app.network(true).texts().any { it.startsWith("No connection") })
    }

    @Test
    fun missingAnswersPromptThenTheQuestionnaire() {
        val app = venueHome().tap("Me").tap("Sign Up")
        listOf("firstNameEditText=Ann", "lastNameEditText=Lee", "emailEditText=ann-${System.nanoTime()}@example.com",
            "passwordEditText=Secret-123", "dobTextInputEditText=0229", "phoneTextInputEditText=5551234567").forEach { app.type(it) }
        app.tap("submitButton").tap("closeButton")
        app.shows("Hi, Ann.", "How often do you visit?", "Some of your preferences have no answer yet.")
        app.tap("Preferences")
        assertTrue(app.top is PreferencesSignUpActivity)
        app.shows("What news would you like?")
        app.tap("Offers").tap("Save")
        assertTrue(app.top is NavigationActivity)
        assertEquals(listOf("offers"), te2.io.userpreferences.UserPreferencesRepository.getAnswers("news"))
    }

    @Test
    fun backgroundLocationIsAskedOnceBluetoothAndLocationAreOn() {
        val app = venueHome().tap("action_messages").tap("Allow access").bluetooth().tap("Allow access")
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(app.top).lastRequestedPermission.requestedPermissions[0])
        app.permissions(true).tap("Allow access")
        val asked = shadowOf(app.top).lastRequestedPermission
        assertEquals(1002, asked.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), asked.requestedPermissions.toList())
    }
}
