/*
 * Checks validation and server refusals below the screens. formRules drives BaseFormViewModel's
 * validity flags by mutating the UserProfile it wraps, and also through the module's
 * special-character setting. identityRefusals calls the controller and the web service and
 * compares each refusal's message or type, with the helper unwrapping RxJava's RuntimeException
 * wrapper.
 */
package com.renvodex.android.te2.user

import com.renvodex.android.te2.user.api.SignInFailedException
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.android.te2.user.viewmodel.BaseFormViewModel
import com.renvodex.te2.core.auth.model.error.AuthException
import com.renvodex.te2.core.network.CoreTestSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRulesTest {

    @Test
    fun formRules() {
        val module = UserTestSetup.createUserModule()
        val profile = UserProfile()
        // Each helper below sets one value on the shared profile or form and reads the flag again,
        // so every assertion sees only the latest value.
        val form = BaseFormViewModel(profile, CoreTestSetup.app.resources)
        // With these arguments the birthday is required, since null fails, and the phone is not,
        // since null passes.
        form.setRequiredFields(true, false)
        fun birthday(value: String?) = form.also { profile.birthday = value }.isValidBirthday
        // A leap day is valid for an MM/DD birthday with no year; February 30th and month 13 are
        // not.
        assertTrue(birthday("02/29"))
        assertFalse(birthday("02/30"))
        assertFalse(birthday("13/01"))
        assertFalse(birthday(null))                                   // required
        fun phone(value: String?) = form.also { profile.phone = value }.isValidPhone
        assertTrue(phone(null))                                       // not asked for
        assertTrue(phone("(555) 123-4567"))
        assertFalse(phone("555-1234"))
        fun password(value: String) = form.also { it.password = value }.isValidPassword
        assertTrue(password("Secret-123"))
        assertFalse(password("Secret123"))                            // needs a special character
        // The module setting changes the password rule for the same form: letters and digits only,
        // so "Secret-123" now fails.
        module.isPasswordNoSpecialCharactersRequired = true
        assertTrue(password("Secret123"))
        assertFalse(password("Secret-123"))                           // letters and digits only
        // The six-character "short1" fails even though it uses only letters and digits.
        assertFalse(password("short1"))
    }

    @Test
    fun identityRefusals() {
        val module = UserTestSetup.createUserModule()
        val controller = module.userModuleController
        val first = UserTestSetup.signedUpAccount(module)
        // Returns the call's throwable; a RuntimeException with a cause, as blocking RxJava calls
        // wrap checked errors, yields the cause, otherwise the throwable itself. A call that does
        // not throw fails with AssertionError.
        fun error(call: () -> Unit): Throwable {
            try {
                call()
            } catch (e: Throwable) {
                return (e as? RuntimeException)?.cause ?: e
            }
            throw AssertionError("no error")
        }

        // The first account's e-mail is reused, so creating the account must be refused.
        val taken = error { controller.createAccount(UserProfile().apply {
            email = first.email; firstName = "B"; lastName = "C" }, "Secret-123").blockingGet() }
        assertEquals("An account with this e-mail already exists.", (taken as AuthException).message)
        // Still signed in as the first account, changePassword checks the current password and
        // refuses a wrong one.
        assertEquals("The current password is incorrect.",
                error { controller.changePassword("Wrong-000", "Next-1234").blockingAwait() }.message)
        // A verification e-mail is sent first, so the bad code is checked against a pending
        // verification.
        controller.sendVerificationEmail().blockingAwait()
        assertEquals("The code is not valid.", error { controller.verifyEmail("000000x").blockingAwait() }.message)
        assertEquals("There is no account with this e-mail.",
                error { controller.forgotPassword("nobody@example.com").blockingAwait() }.message)

        // a second account's token can't read the first account; a wrong password is a sign-in failure
        controller.signOut()
        // signedUpAccount signs in as a new second account, so the token now belongs to it.
        UserTestSetup.signedUpAccount(module)
        // The second account's token must not read the first account's profile.
        assertEquals("not this account's token", error { module.provideUserWebService().getProfile(first.uuid).blockingGet() }.message)
        // await runs the sign-in to completion; a wrong password must fail with
        // SignInFailedException.
        val refused = error { UserTestSetup.await(controller.signIn(first.email, "Wrong-000")) }
        assertTrue(refused is SignInFailedException)
    }
}
