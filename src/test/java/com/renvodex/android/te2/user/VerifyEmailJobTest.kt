/*
 * Drives the e-mail verification flow end to end under Robolectric. A signed-up account with an
 * unverified address opens the welcome screen and asks for a code. The test reads that code from
 * the last mail recorded for the address, types it on the code-entry screen and closes the
 * thank-you screen. The entry activity's result is handed to the welcome activity with
 * receiveResult. The test then fetches the profile again to confirm the address is now verified.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.widget.TextView
import com.renvodex.android.te2.user.UserTestSetup.view
import com.renvodex.android.te2.user.activity.AccountVerificationCodeEntryActivity
import com.renvodex.android.te2.user.activity.AccountVerificationWelcomeActivity
import com.renvodex.android.te2.user.fragment.ThankYouFragment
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
class VerifyEmailJobTest {

    @Test
    fun sendTheCodeAndEnterIt() {
        val module = UserTestSetup.createUserModule()
        val account = UserTestSetup.signedUpAccount(module)
        assertFalse(account.isEmailVerified)

        val welcome = Robolectric.buildActivity(AccountVerificationWelcomeActivity::class.java,
                AccountVerificationWelcomeActivity.createIntent(CoreTestSetup.app, account.email)).setup().get()
        assertEquals(account.email, welcome.view<TextView>(R.id.accountVerificationEmailTextView).text.toString())
        welcome.view<TextView>(R.id.accountVerificationSubmitButton).performClick()  // "Send code"
        // The code request finishes asynchronously, so the test polls until the welcome activity
        // has started its next activity for result. Peeking leaves the intent queued so the next
        // line can still take it.
        UserTestSetup.waitFor("the code-entry screen") { shadowOf(welcome).peekNextStartedActivityForResult() != null }
        val started = shadowOf(welcome).nextStartedActivityForResult
        // Taking the last mail means an earlier mail to the same address cannot supply a stale
        // code; the code is read under the "code" key.
        val code = UserTestSetup.mails(account.email).last()["code"] as String

        // Building the entry activity from the captured intent gives it the same extras the
        // welcome screen passed.
        val entry = Robolectric.buildActivity(AccountVerificationCodeEntryActivity::class.java, started.intent).setup().get()
        val submit = entry.view<TextView>(R.id.accountVerificationSubmitButton)
        // The submit button must stay disabled until the code field holds text, and become enabled
        // as soon as the code is set.
        assertFalse(submit.isEnabled)
        entry.view<TextView>(R.id.accountVerificationCodeEditText).text = code
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The lookup runs again on each call because the fragment is added only after the
        // asynchronous submit completes.
        val thankYou = { entry.supportFragmentManager.findFragmentByTag("thankYou") as ThankYouFragment? }
        UserTestSetup.waitFor("the thank-you screen") { thankYou()?.view != null }
        assertEquals("Thank you! Your e-mail address is verified.",
                thankYou()!!.requireView().findViewById<TextView>(R.id.thank_you_message_text_view).text.toString())
        thankYou()!!.requireView().findViewById<TextView>(R.id.closeButton).performClick()
        // Closing the thank-you screen is expected to finish the entry activity with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(entry).resultCode)

        shadowOf(welcome).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(welcome.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).resultCode)
        assertTrue(module.userModuleController.fetchProfile().blockingGet().isEmailVerified)
    }
}
