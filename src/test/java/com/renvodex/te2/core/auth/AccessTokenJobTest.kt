/*
 * Checks AuthManager's token rules against the shared StubServer. An anonymous token is cached so
 * that a second manager gets the same one. Passing the current token returns a replacement with
 * the same user UUID. A call answered 401 is retried with a new token. Wrong basic credentials
 * yield null, the sign-out callback and an UnauthorizedException. Callback results are awaited by
 * idling Robolectric's main looper in a bounded loop.
 */
package com.renvodex.te2.core.auth

import android.os.Looper
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.auth.model.error.UnauthorizedException
import com.renvodex.te2.core.network.CoreTestSetup
import com.renvodex.te2.core.service.PoiMenuRetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessTokenJobTest {

    @Test
    fun anonymousTokenIsStoredAndRefreshedWithTheRefreshToken() = runBlocking {
        val authManager = CoreTestSetup.authManager()
        // With null as the current token, the manager is expected to get a fresh anonymous token
        // and store a user UUID alongside it.
        val first = authManager.fetchAccessToken(null)
        assertNotNull(first)
        val uuid = authManager.retrieveUserUUId()
        assertNotNull(uuid)
        // stored: a second manager on the same app gets it from the cache
        assertEquals(first, CoreTestSetup.authManager().fetchAccessToken(null))

        // Handing back the token just obtained asks for a replacement; it must differ while the
        // UUID stays the same and the user stays signed out.
        val refreshed = authManager.fetchAccessToken(first)
        assertNotNull(refreshed)
        assertNotEquals(first, refreshed)
        assertEquals(uuid, authManager.retrieveUserUUId())
        assertEquals(false, authManager.isUserSignedIn())
    }

    @Test
    fun callAnswered401IsRetriedWithANewToken() {
        val authManager = CoreTestSetup.authManager()
        // The process-wide Retrofit client is rebuilt so the API client uses this test's manager
        // rather than one left over from an earlier test.
        CoreTestSetup.freshRetrofitApiBuilder(authManager)
        val client = PoiMenuRetrofitClient(CoreTestSetup.moduleConfig(), "en")
        val stale = runBlocking { authManager.fetchAccessToken(null) }!!
        // Expiring the token on the server makes the first menu request come back 401, which
        // forces the retry path.
        CoreTestSetup.server.tokens.expire(stale)

        // Getting both menus back shows the call was retried after the 401. The cached token then
        // differs from the expired one.
        assertEquals(2, client.getPoiMenus("themepark", true).size)
        assertNotEquals(stale, authManager.fetchCachedAccessToken())
    }

    @Test
    fun wrongBasicCredentialsAreRefused() {
        var signedOut = false
        // The basic credentials use the password "wrong". Reading CoreTestSetup.server inside also
        // makes sure StubServer.shared() has been called before the manager's first request.
        val authManager = AuthManager(CoreTestSetup.app, CoreTestSetup.app.getString(com.renvodex.te2.core.R.string.token_base_url),
                AuthTokenServiceInterceptorConfig("venue-app-token", "wrong"), null,
                object : SignOutNotifier {
                    override fun onAuthSignOut() {
                        signedOut = true
                    }
                }).also { CoreTestSetup.server }
        // A refused token request gives null here instead of throwing, and it triggers the
        // sign-out notifier.
        assertNull(runBlocking { authManager.fetchAccessToken(null) })
        assertTrue(signedOut)

        var error: Throwable? = null
        authManager.authenticate(AuthRequest(CredentialType.ANONYMOUS), object : DataCallback<String> {
            override fun onData(data: String?) {}
            override fun onError(throwable: Throwable) {
                error = throwable
            }
        })
        // The loop gives the callback up to 5 s, idling the main looper on each pass. If it times
        // out, error stays null and the assertion below fails.
        val until = System.currentTimeMillis() + 5000
        while (error == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(error is UnauthorizedException)
    }
}
