/*
 * Changes the password through the edit-password screen and then proves the change by signing in
 * with it. The screen is opened directly through the navigation delegate. Its two EditTexts and
 * single Button are found by walking the view tree, so the test does not depend on view ids. The
 * Save button's enabled state follows the password rule. Saving returns to the account overview.
 */
package com.renvodex.android.te2.user

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.renvodex.android.te2.user.fragment.AccountOverviewFragment
import com.renvodex.android.te2.user.fragment.EditPasswordFragment
import com.renvodex.android.te2.user.navigation.UserModuleNavigationDelegate
import com.renvodex.android.te2.user.navigation.UserModuleScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordJobTest {

    /**
     * Depth-first walk in child order that collects each descendant of the given type; the
     * receiver itself is not checked. A ViewGroup that matches is added and is also searched.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        (if (type.isInstance(child)) listOf(type.cast(child)!!) else emptyList()) + ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    @Test
    fun changeThePasswordOfTheSignedInAccount() {
        val module = UserTestSetup.createUserModule()
        val account = UserTestSetup.signedUpAccount(module)
        val (_, host) = UserTestSetup.navHost()
        UserModuleNavigationDelegate(host.navController).showScreen(UserModuleScreen.EditPassword)
        UserTestSetup.waitFor("the change-password screen") { UserTestSetup.shown(host) is EditPasswordFragment }

        val screen = UserTestSetup.shown(host)!!.requireView() as ViewGroup
        // Destructuring takes the first two EditTexts in layout order, current then new; fewer
        // than two throws.
        val (current, new) = screen.all(EditText::class.java)
        val save = screen.all(Button::class.java).single()
        current.setText("Secret-123")
        new.setText("short")
        // "short" breaks the new-password rule, so the binding must disable Save before a valid
        // value enables it again.
        UserTestSetup.waitFor("the bindings") { !save.isEnabled }   // the new password breaks the rule
        new.setText("Changed-321")
        UserTestSetup.waitFor("Save enabled") { save.isEnabled }
        save.performClick()
        UserTestSetup.waitFor("the way back") { UserTestSetup.shown(host) is AccountOverviewFragment }

        // Signing in again with the new password returns the same uuid, which shows that the
        // server holds the change.
        module.userModuleController.signOut()
        assertEquals(account.uuid, UserTestSetup.await(module.userModuleController.signIn(account.email, "Changed-321")).uuid)
    }
}
