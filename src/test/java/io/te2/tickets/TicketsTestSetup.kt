/*
 * Sets up a working tickets module for Robolectric tests against the shared test server, and adds
 * a host activity and a looper-driven wait. initTicketsModule reads the base config from
 * CoreTestSetup and derives the ticket server root from it. It then builds a Retrofit
 * TicketsService whose Moshi reads Date fields as RFC 3339, and passes that service, a new
 * AppDatabase and a random user id into TicketServerConfig before calling
 * TicketsModule.initialize. Tests call initTicketsModule first, then show a fragment in
 * hostActivity and use waitFor so server answers reach the main thread.
 */
package io.te2.tickets

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.network.CoreTestSetup
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.te2.tickets.config.TicketServerConfig
import io.te2.tickets.remote.TicketsService
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Test helper: the tickets module set up as ModuleManager.createTicketsModule does, against the stand-in
 * backend, for a new app user each time; a host activity for the module's screens; waiting on the main looper.
 */
object TicketsTestSetup {

    fun initTicketsModule(config: TicketsConfig = TicketsConfig(showExpiredTickets = false, isTakePhotoChoosePhotoEnabled = true, showLegacyPasses = true)): TicketsModule {
        CoreTestSetup.server
        val baseConfig = CoreTestSetup.moduleConfig()
        val ticketServerBase = baseConfig.baseUrl.replace("/rest/", "")
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        // The same username and password are added for both the REST base and the derived root,
        // while the service itself is built on the root.
        val service = CoreTestSetup.freshRetrofitApiBuilder(CoreTestSetup.authManager())
            .addCredential(baseConfig.baseUrl, baseConfig.username, baseConfig.password)
            .addCredential(ticketServerBase, baseConfig.username, baseConfig.password)
            .build(ticketServerBase)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(TicketsService::class.java)
        val appDatabase = AppDatabase.create(CoreTestSetup.app)
        // Each call uses a new random user id, so each test's module works for a user with nothing
        // stored under that id.
        val serverConfig = TicketServerConfig.getInstance("app-user-" + UUID.randomUUID(), appDatabase, service, config.showExpiredTickets)
        return TicketsModule.initialize(config, serverConfig)
    }

    fun hostActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    fun AppCompatActivity.show(fragment: Fragment): Fragment {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        // Polling gives up after 10 seconds. The condition is checked once more after a final
        // idle, so a result posted right at the deadline still counts, and the assert names what
        // on failure.
        val until = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < until) {
            // idle runs the tasks queued on the main looper, and the 10 ms sleep gives the
            // server's threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $what", condition())
    }
}
