/*
 * Checks that the pre-sign-in screen's Facebook button starts Facebook's login activity with the
 * expected permissions, and that a cancelled result is handled. The request is read from the
 * intent's bundle, and its permission getter is called by reflection. Cancelling through the
 * shadow activity must produce a click event, then a failure event, and leave no one signed in.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.widget.TextView
import com.renvodex.android.te2.user.UserTestSetup.view
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.AnalyticsEvent.AnalyticsEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookSignInJobTest {

    @Test
    fun theButtonStartsFacebookSignInAndACancelIsHandled() {
        UserTestSetup.createUserModule(UserModuleConfig(showFacebookSignin = true))
        val (me, host) = UserTestSetup.navHost()
        UserTestSetup.waitFor("the pre-sign-in screen") { UserTestSetup.shown(host) is PreSignInFragment }

        (me.view<TextView>(R.id.textView).parent as android.view.View).performClick()   // "Continue with Facebook"
        // The Facebook login is started for result, so it is taken from the shadow's for-result
        // queue.
        val login = shadowOf(me).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", login.intent.component!!.className)
        val request: Any = login.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable("request")!!
        // The getter is made accessible and called by reflection because the request is only typed
        // as Any here.
        val permissions = request.javaClass.getDeclaredMethod("getPermissions").apply { isAccessible = true }.invoke(request)
        assertEquals(setOf("email", "public_profile"), permissions)   // two permissions, not one "email, public_profile"

        // Facebook can't be reached here: its sign-in ends cancelled
        shadowOf(me).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        // The result is handled asynchronously, so the test polls until the failure event has been
        // recorded.
        UserTestSetup.waitFor("the cancel") { UserTestSetup.events.any { it.eventKey == "facebookLoginFailure" } }
        // Exactly two Facebook events, in this order; the cancel is recorded as
        // facebookLoginFailure with type CALLBACK_SUCCESS.
        assertEquals(listOf("facebookLogin" to AnalyticsEventType.CLICK, "facebookLoginFailure" to AnalyticsEventType.CALLBACK_SUCCESS),
                UserTestSetup.events.filter { it.eventKey.startsWith("facebook") }.map { it.eventKey to it.eventType })
        assertFalse(UserTestSetup.authManager.isUserSignedIn())
    }
}
