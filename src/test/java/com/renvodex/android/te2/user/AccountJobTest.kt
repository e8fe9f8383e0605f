/*
 * Walks a signed-up account that has no phone through the completeness check, then edits the
 * profile from the account overview. ensureUserAccountIsComplete starts IncompleteAccountActivity.
 * The test builds that activity from the captured intent, fills in the phone and saves, and then a
 * second check must start nothing. A separate nav host then goes from the overview to the edit
 * screen and back, and the saved first name appears in the greeting and in the fetched profile.
 */
package com.renvodex.android.te2.user

import android.app.Activity
import android.widget.TextView
import com.renvodex.android.te2.user.UserTestSetup.view
import com.renvodex.android.te2.user.activity.IncompleteAccountActivity
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditProfileFragment
import com.renvodex.te2.core.network.CoreTestSetup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountJobTest {

    @Test
    fun completeTheAccountThenEditTheProfileFromTheOverview() {
        val module = UserTestSetup.createUserModule(UserModuleConfig(showPhonePreference = true))
        UserTestSetup.signedUpAccount(module)                       // no phone yet
        val app = shadowOf(CoreTestSetup.app)

        // The account lacks a phone and the config asks for one, so this call queues
        // IncompleteAccountActivity on the shadow application, where nextStartedActivity reads it.
        runBlocking { module.ensureUserAccountIsComplete(CoreTestSetup.app) }
        val started = app.nextStartedActivity
        assertEquals(IncompleteAccountActivity::class.java.name, started.component!!.className)
        // Building from the captured intent gives the activity the same extras the module sent.
        val incomplete = Robolectric.buildActivity(IncompleteAccountActivity::class.java, started).setup().get()
        incomplete.view<TextView>(R.id.completeNowButton).performClick()
        UserTestSetup.waitFor("the profile") { incomplete.findViewById<TextView?>(R.id.phoneTextInputEditText) != null }
        UserTestSetup.type(incomplete.view(R.id.phoneTextInputEditText), "5551234567")
        incomplete.view<TextView>(R.id.saveButton).performClick()
        UserTestSetup.waitFor("the account completed") { incomplete.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(incomplete).resultCode)
        assertEquals("(555) 123-4567", module.userModuleController.fetchProfile().blockingGet().phone)
        // Now that the phone is set, the same check must start no activity, so the queue stays
        // empty.
        runBlocking { module.ensureUserAccountIsComplete(CoreTestSetup.app) }
        assertNull(app.nextStartedActivity)

        // A fresh activity hosts the module's navigation graph, which opens on the overview for
        // the signed-in account.
        val (me, host) = UserTestSetup.navHost()
        UserTestSetup.waitFor("the overview") { UserTestSetup.shown(host) is AccountOverviewFragment }
        me.view<TextView>(R.id.overviewEditProfileLink).performClick()
        UserTestSetup.waitFor("the profile") { UserTestSetup.shown(host) is EditProfileFragment }
        // Plain setText is used here because the name field has no formatter that needs
        // keystrokes.
        me.view<TextView>(R.id.firstNameEditText).text = "Bea"
        me.view<TextView>(R.id.saveButton).performClick()
        // The greeting only changes after the save returns to the overview and the profile is read
        // again.
        UserTestSetup.waitFor("the new greeting") {
            me.findViewById<TextView?>(R.id.overviewGreetingText)?.text?.toString() == "Hi, Bea."
        }
        assertEquals("Bea", module.userModuleController.fetchProfile().blockingGet().firstName)
    }
}
