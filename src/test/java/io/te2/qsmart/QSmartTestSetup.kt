package io.te2.qsmart

import android.os.Looper
import androidx.lifecycle.LiveData
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.livedata.Event
import com.renvodex.te2.core.network.CoreTestSetup
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: QSmartModule started as the app's start starts it (the app's settings, a module
 * config, an AuthManager holding an access token), against the stand-in backend. Each test's
 * anonymous token is a new user, so a new guest with the seed's passes.
 */
object QSmartTestSetup {
    const val VENUE = "themepark"

    fun start(): AuthManager {
        val authManager = CoreTestSetup.authManager()
        CoreTestSetup.freshRetrofitApiBuilder(authManager)
        runBlocking { authManager.fetchAccessToken(null) }
        QSmartModule.notifyUserIsSignedOut()
        QSmartModule.init(CoreTestSetup.app, QSmartConfig(CoreTestSetup.moduleConfig(), authManager = authManager))
        QSmartModule.venueId = VENUE
        // The test's user is its anonymous token, not the app's sign-in that the app's bridge answers for.
        QSmartModule.dataRetriever = null
        return authManager
    }

    /** Runs the main looper until [done] holds (10 s at most). */
    fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The next event that [liveData] delivers after this call. */
    fun <T> next(liveData: LiveData<Event<T>>, action: () -> Unit = {}): T {
        var value: T? = null
        val observer = androidx.lifecycle.Observer<Event<T>> { value = it.getContentIfNotHandled() ?: value }
        liveData.observeForever(observer)
        shadowOf(Looper.getMainLooper()).idle()
        value = null
        action()
        waitFor { value != null }
        liveData.removeObserver(observer)
        return value!!
    }
}
