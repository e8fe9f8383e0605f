/*
 * Runs the sign-up form with birthday, phone and e-mail opt-in shown. A first submit with a
 * password lacking a special character, an impossible date and a short phone must set an error on
 * all three fields and create no account. The birthday mask is then checked directly. A valid
 * submit must show the thank-you fragment, and closing it finishes the activity signed in, with
 * the profile stored in its formatted shapes.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.renvodex.android.te2.user.UserTestSetup.view
import com.renvodex.android.te2.user.activity.SignInActivity
import com.renvodex.android.te2.user.fragment.ThankYouFragment
import com.renvodex.te2.core.network.CoreTestSetup
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpJobTest {

    @Test
    fun fieldRulesThenTheAccountAndTheThankYouScreen() {
        val module = UserTestSetup.createUserModule(UserModuleConfig(showBirthday = true, showPhonePreference = true,
                showUserEmailOptin = true))
        val activity = Robolectric.buildActivity(SignInActivity::class.java,
                SignInActivity.createIntent(CoreTestSetup.app, SignInActivity.SCREEN_SIGN_UP)).setup().get()
        // A random address means each run creates a new account instead of hitting "already
        // exists".
        val email = "new-${UUID.randomUUID()}@example.com"
        activity.view<TextView>(R.id.firstNameEditText).text = "Ann"
        activity.view<TextView>(R.id.lastNameEditText).text = "Lee"
        activity.view<TextView>(R.id.emailEditText).text = email
        activity.view<TextView>(R.id.passwordEditText).text = "secret12"    // no special character
        UserTestSetup.type(activity.view(R.id.dobTextInputEditText), "0230")      // February 30th
        // Six digits are short of the ten a full phone needs.
        UserTestSetup.type(activity.view(R.id.phoneTextInputEditText), "555123")
        activity.view<TextView>(R.id.submitButton).performClick()
        // Only non-null is checked for the password error, so its wording may change.
        assertNotNull(activity.view<TextInputLayout>(R.id.passwordTextInputLayout).error)
        assertEquals("Enter a birthday as MM/DD.", activity.view<TextInputLayout>(R.id.dobTextInputLayout).error)
        assertEquals("Enter a phone number as (555) 123-4567.", activity.view<TextInputLayout>(R.id.phoneTextInputLayout).error)
        assertFalse(UserTestSetup.authManager.isUserSignedIn())

        // six digits pasted keep the first four; the slash deleted after one month digit comes back
        val dob = activity.view<EditText>(R.id.dobTextInputEditText)
        UserTestSetup.type(dob, "")
        // append inserts all six digits in one edit, unlike type(), which adds them one key at a
        // time.
        dob.append("022912")
        assertEquals("02/29", dob.text.toString())
        UserTestSetup.type(dob, "1")
        dob.setSelection(3)
        dob.text.delete(2, 3)
        // Unfilled positions show as M and D, so after one digit the field reads "1M/DD"; deleting
        // the "/" at index 2 leaves it unchanged.
        assertEquals("1M/DD", dob.text.toString())

        activity.view<TextView>(R.id.passwordEditText).text = "Secret-123"
        UserTestSetup.type(activity.view(R.id.dobTextInputEditText), "0229")
        UserTestSetup.type(activity.view(R.id.phoneTextInputEditText), "5551234567")
        activity.view<CheckBox>(R.id.dealsAndCouponsCheckbox).isChecked = true
        activity.view<TextView>(R.id.submitButton).performClick()
        // February 29th is accepted, so the birthday error is cleared.
        assertNull(activity.view<TextInputLayout>(R.id.dobTextInputLayout).error)
        val thankYou = { activity.supportFragmentManager.findFragmentByTag("thankYou") as ThankYouFragment? }
        UserTestSetup.waitFor("the thank-you screen") { thankYou()?.view != null }
        assertEquals("Thank you! Your account has been created.",
                thankYou()!!.requireView().findViewById<TextView>(R.id.thank_you_message_text_view).text.toString())

        // Closing the thank-you screen finishes the activity with RESULT_OK, and the new account
        // is already signed in.
        thankYou()!!.requireView().findViewById<TextView>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserTestSetup.authManager.isUserSignedIn())
        val profile = module.userModuleController.fetchProfile().blockingGet()
        assertEquals(email, profile.email)
        // The birthday is stored as MM/DD and the phone in its formatted shape, not as the raw
        // digits typed.
        assertEquals("02/29", profile.birthday)
        assertEquals("(555) 123-4567", profile.phone)
        assertTrue(profile.isEmailOptIn)
    }
}
