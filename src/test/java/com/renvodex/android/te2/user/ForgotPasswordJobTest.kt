/*
 * Covers both password-recovery paths against the identity server's mailbox. With full recovery
 * on, the forgot screen sends a code, and ForgotPasswordVerificationActivity takes the code and a
 * new password. With it off, the server mails a temporary password, which leads to a reset screen
 * at sign-in. Both paths end on the thank-you fragment that closeThankYou checks and dismisses,
 * and each then checks that the new password works or that the user is signed in.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.renvodex.android.te2.user.UserTestSetup.view
import com.renvodex.android.te2.user.activity.ForgotPasswordVerificationActivity
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.ThankYouFragment
import com.renvodex.te2.core.network.CoreTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordJobTest {

    /**
     * Waits for the fragment tagged "thankYou" to have a view, checks its message, and clicks
     * Close, which must leave RESULT_OK on the activity.
     */
    private fun closeThankYou(activity: FragmentActivity, message: String) {
        // The lambda looks the fragment up again on each call, so it finds the fragment once it is
        // added instead of keeping an early null.
        val thankYou = { activity.supportFragmentManager.findFragmentByTag("thankYou") as ThankYouFragment? }
        UserTestSetup.waitFor("the thank-you screen") { thankYou()?.view != null }
        assertEquals(message, thankYou()!!.requireView().findViewById<TextView>(R.id.thank_you_message_text_view).text.toString())
        thankYou()!!.requireView().findViewById<TextView>(R.id.closeButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun requestACodeAndEnterItWithANewPassword() {
        val module = UserTestSetup.createUserModule(UserModuleConfig(enableFullPasswordRecovery = true))
        val account = UserTestSetup.signedUpAccount(module)
        // Signing out first means the sign-in activity opens with no session.
        module.userModuleController.signOut()

        val signIn = Robolectric.buildActivity(SignInActivity::class.java,
                SignInActivity.createIntent(CoreTestSetup.app, null)).setup().get()
        signIn.view<TextView>(R.id.forgotPasswordButton).performClick()
        // Idling lets the forgot-password screen opened by the click be in place before
        // email_input is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        signIn.view<TextView>(R.id.email_input).text = account.email
        signIn.view<TextView>(R.id.submit).performClick()
        UserTestSetup.waitFor("the code screen") { shadowOf(signIn).peekNextStartedActivityForResult() != null }
        // The "code" field of the last mail sent to the address is the one-time code this request
        // produced.
        val code = UserTestSetup.mails(account.email).last()["code"] as String

        val verification = Robolectric.buildActivity(ForgotPasswordVerificationActivity::class.java,
                shadowOf(signIn).nextStartedActivityForResult.intent).setup().get()
        verification.view<TextView>(R.id.otp_edit_text).text = code
        verification.view<TextView>(R.id.password_edit_text).text = "Another-456"
        verification.view<TextView>(R.id.submit_button).performClick()
        closeThankYou(verification, "Thank you! Your password has been reset.")
        // Signing in with the new password returns the same uuid, so the reset reached the server.
        assertEquals(account.uuid, UserTestSetup.await(module.userModuleController.signIn(account.email, "Another-456")).uuid)
    }

    @Test
    fun theTemporaryPasswordIsReplacedAtSignIn() {
        val module = UserTestSetup.createUserModule()  // as ModuleManager: no full recovery
        val account = UserTestSetup.signedUpAccount(module)
        module.userModuleController.signOut()

        val forgot = Robolectric.buildActivity(SignInActivity::class.java,
                SignInActivity.createIntent(CoreTestSetup.app, SignInActivity.SCREEN_FORGOT_PASSWORD)).setup().get()
        forgot.view<TextView>(R.id.email_input).text = account.email
        forgot.view<TextView>(R.id.submit).performClick()
        // Without full recovery the submit shows an AlertDialog notice instead of opening a code
        // screen.
        UserTestSetup.waitFor("the notice") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the positive button's handler run; after it, the activity must be finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(forgot.isFinishing)
        // On this path the mailed "code" is a temporary password, not a verification code.
        val temporary = UserTestSetup.mails(account.email).last()["code"] as String

        val signIn = Robolectric.buildActivity(SignInActivity::class.java,
                SignInActivity.createIntent(CoreTestSetup.app, null)).setup().get()
        signIn.view<TextView>(R.id.sign_in_email_edit_text).text = account.email
        signIn.view<TextView>(R.id.sign_in_password_edit_text).text = temporary
        signIn.view<TextView>(R.id.sign_in_button).performClick()
        // Signing in with the temporary password opens the reset screen in the same activity
        // instead of finishing it.
        UserTestSetup.waitFor("the reset screen") { signIn.findViewById<TextView?>(R.id.temporaryPasswordEditText) != null }
        signIn.view<TextView>(R.id.temporaryPasswordEditText).text = temporary
        signIn.view<TextView>(R.id.newPasswordEditText).text = "Mine-789!"
        signIn.view<TextView>(R.id.forgotPasswordSaveButton).performClick()
        closeThankYou(signIn, "Thank you! Your password has been reset.")
        // No further sign-in call is made, so the reset itself leaves the account signed in.
        assertTrue(UserTestSetup.authManager.isUserSignedIn())
        assertEquals(account.uuid, UserTestSetup.authManager.retrieveUserUUId())
    }
}
