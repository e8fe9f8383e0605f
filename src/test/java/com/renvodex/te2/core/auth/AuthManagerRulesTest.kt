/*
 * Checks that a refresh the server refuses ends in sign-out. The account is stored with access and
 * refresh tokens the server does not know. Asking for a replacement of that access token must
 * return null and run the SignOutNotifier callback.
 */
package com.renvodex.te2.core.auth

import com.renvodex.te2.core.network.CoreTestSetup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthManagerRulesTest {

    @Test
    fun refusedRefreshTokenSignsTheUserOut() = runBlocking {
        var signedOut = false
        val authManager = AuthManager(CoreTestSetup.app, CoreTestSetup.app.getString(com.renvodex.te2.core.R.string.token_base_url),
                AuthTokenServiceInterceptorConfig(CoreTestSetup.app.getString(com.renvodex.te2.core.R.string.token_service_username),
                        CoreTestSetup.app.getString(com.renvodex.te2.core.R.string.token_service_password)), null,
                object : SignOutNotifier {
                    override fun onAuthSignOut() {
                        signedOut = true
                    }
                }).also { CoreTestSetup.server }
        // accountCreated makes the manager treat the user as signed in. That way, the refresh goes
        // through the stored refresh token rather than the anonymous path.
        authManager.accountCreated("user-1", "access-unknown-to-server", "refresh-unknown-to-server")
        assertTrue(authManager.isUserSignedIn())

        assertNull(authManager.fetchAccessToken("access-unknown-to-server"))
        assertTrue(signedOut)
    }
}
