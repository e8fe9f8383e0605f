/*
 * Signs an existing account in after a wrong-password attempt, then signs it out from the "Me"
 * tab. Observers on a view model created directly on the application record what the app would
 * hear. The sign-in activity must show the error and stay signed out, then finish with RESULT_OK
 * once the password is right. The nav host's overview must greet the account, and the last
 * overview item must lead back to the pre-sign-in screen.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.renvodex.android.te2.user.UserTestSetup.view
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.network.CoreTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInJobTest {

    @Test
    fun wrongPasswordShowsTheErrorThenSignInAndSignOut() {
        val module = UserTestSetup.createUserModule()
        val account = UserTestSetup.signedUpAccount(module)
        module.userModuleController.signOut()
        // the app hears of sign-in and sign-out through the module's view model
        val appEvents = mutableListOf<String>()
        // The observers are attached before any sign-in so both events are caught; observeForever
        // needs no lifecycle owner.
        val appViewModel = com.renvodex.android.te2.user.viewmodel.UserModuleViewModel(CoreTestSetup.app)
        appViewModel.signInSuccessLiveData.observeForever { appEvents.add("signed in") }
        appViewModel.signOutLiveData.observeForever { appEvents.add("signed out") }

        // A plain intent with no screen extra opens the sign-in form.
        val activity = Robolectric.buildActivity(SignInActivity::class.java,
                Intent(CoreTestSetup.app, SignInActivity::class.java)).setup().get()
        activity.view<TextView>(R.id.sign_in_email_edit_text).text = account.email
        activity.view<TextView>(R.id.sign_in_password_edit_text).text = "Wrong-999"
        activity.view<TextView>(R.id.sign_in_button).performClick()
        val error = activity.view<TextView>(R.id.error_text_view)
        // The error only appears after the server refuses, so the test polls for visibility.
        UserTestSetup.waitFor("the error") { error.visibility == android.view.View.VISIBLE }
        assertEquals("The e-mail or password is incorrect.", error.text.toString())
        assertFalse(UserTestSetup.authManager.isUserSignedIn())

        activity.view<TextView>(R.id.sign_in_password_edit_text).text = "Secret-123"
        activity.view<TextView>(R.id.sign_in_button).performClick()
        UserTestSetup.waitFor("the sign-in") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserTestSetup.authManager.isUserSignedIn())
        assertEquals(account.uuid, UserTestSetup.authManager.retrieveUserUUId())

        // the "Me" tab shows the account; its sign-out leads back to the pre-sign-in screen
        val (me, host) = UserTestSetup.navHost()
        // The greeting is built from the first name that signedUpAccount set.
        UserTestSetup.waitFor("the greeting") { me.findViewById<TextView?>(R.id.overviewGreetingText)?.text?.toString() == "Hi, Ann." }
        assertTrue(UserTestSetup.shown(host) is AccountOverviewFragment)
        val overview = me.findViewById<android.view.ViewGroup>(R.id.accountOverviewRoot)
        overview.getChildAt(overview.childCount - 1).performClick() // "Sign Out", the last item
        UserTestSetup.waitFor("the pre-sign-in screen") { UserTestSetup.shown(host) is PreSignInFragment }
        assertFalse(UserTestSetup.authManager.isUserSignedIn())
        // Exactly one event of each kind, in order, so the refused attempt emitted no sign-in
        // success.
        assertEquals(listOf("signed in", "signed out"), appEvents)
    }
}
