/*
 * Builds each module through ModuleManager with one AuthManager and CoreTestSetup's config, then
 * calls each module against the shared server. The modules covered are user analytics, messages,
 * tickets, POI, events and info. The Retrofit client is reset and a token fetched first, so module
 * calls start with a manager that already holds a token. DefaultsTestApp records tracker calls in
 * tracked as category/action/label, which the analytics check reads.
 */
package io.te2.defaults

import com.renvodex.android.te2.events.dataprovider.EventsRepository
import com.renvodex.android.te2.user.analytics.AnalyticsManager
import com.renvodex.android.te2.user.analytics.UsersPayload
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.coroutine.await
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.network.CoreTestSetup
import io.reactivex.subjects.PublishSubject
import io.te2.defaults.modules.EventModuleInteractorImpl
import io.te2.defaults.modules.ModuleManager
import io.te2.poi.PoiModule
import io.te2.tickets.TicketsConfig
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job 3: the modules ModuleManager builds, each against the stand-in backend, and the user journeys reaching the tracker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DefaultsTestApp::class)
class ModuleManagerJobTest {

    private val app get() = RuntimeEnvironment.getApplication() as DefaultsTestApp

    @Test
    fun eachModuleIsBuiltAndReachesItsServer() = runBlocking {
        val authManager = CoreTestSetup.authManager()
        CoreTestSetup.freshRetrofitApiBuilder(authManager)
        authManager.fetchAccessToken(null)
        val base = CoreTestSetup.moduleConfig()
        // The app's auth manager and defaults config are set before the user module is built; the
        // same config is also passed to createUserModule.
        app.authManager = authManager
        app.defaultsModuleConfig = DefaultsModuleConfig(baseUrl = base.baseUrl, appIdForServer = base.appId, singleVenueId = "themepark",
                appServerUserName = base.username!!, appServerPassword = base.password!!, hasPromotedEvents = true,
                identityBaseUrl = app.getString(R.string.identity_base_url))
        // This subject carries the app's own analytics events into the user module.
        val appAnalytics = PublishSubject.create<AnalyticsEvent?>()

        // the user module, and its analytics journeys: matched steps reach the tracker, others don't
        val userModule = ModuleManager.createUserModule(base, app.defaultsModuleConfig, authManager, appAnalytics)
        val analytics = AnalyticsManager(userModule.analyticsEventSubject)
        // Two clicks are registered and one page view is pushed, yet only signIn and
        // accountOverview reach the tracker. settingsTapped matches no journey step, and the
        // tracker logs each event under the Users category.
        analytics.registerClickEvent("signIn")
        analytics.registerClickEvent("settingsTapped")
        appAnalytics.onNext(AnalyticsEvent.create("accountOverview", AnalyticsEvent.AnalyticsEventType.PAGE_VIEW, UsersPayload.builder().build()))
        assertEquals(listOf("Users/signIn", "Users/accountOverview"), app.tracked)

        val messages = ModuleManager.createMessagesModule(base).messagesDataProvider
        messages.setCurrentVenue("themepark")
        assertTrue(messages.getMessagesForCurrentVenue().await()!!.isNotEmpty())

        val tickets = ModuleManager.createTicketsModule(base, authManager, AppDatabase.create(app),
                TicketsConfig(showExpiredTickets = false, isTakePhotoChoosePhotoEnabled = false, showLegacyPasses = false), "app-user-1")
        // The tickets service is expected to return an empty list for app-user-1.
        assertTrue(tickets.serverConfig.ticketsService.getTickets("app-user-1", false).isEmpty())

        // createPoiModule sets PoiModule.instance, which the next lines read back.
        ModuleManager.createPoiModule(base, isUserSignedIn = false, isFastTrackEnabled = true)
        assertTrue(PoiModule.instance.isFastTrackEnabled)
        assertFalse(PoiModule.instance.isUserSignedIn)

        val events = ModuleManager.createEventsModuleConfig(base)
        assertTrue(events.hasPromotedEvents)
        assertTrue(events.eventsModuleInteractor is EventModuleInteractorImpl)
        // The events config maps the "Food and drinks" filter to its drawable.
        assertEquals(R.drawable.ic_bar_alt_24, events.eventFilters["Food and drinks"])
        assertTrue(EventsRepository(events).getEvents(Date(), 7, TimeZone.getDefault()).isNotEmpty())

        val info = ModuleManager.createInfoDataProvider(base, AppDatabase.create(app), "4864", "Venue")
        // The info config is expected to report "release" for te2:maps and to load at least one
        // category.
        assertEquals("release", info.config.moduleInfo["te2:maps"])
        assertTrue(info.getInfoCategories().isNotEmpty())
    }
}
