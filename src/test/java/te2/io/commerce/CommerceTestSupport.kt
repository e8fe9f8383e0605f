package te2.io.commerce

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.te2.core.model.poimenu.ApiPoiMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import te2.io.commerce.foodandbeverage.activity.FoodAndBevActivity
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.CoreTestSetup
import com.renvodex.te2.core.caching.PoiMenuCache
import com.renvodex.te2.core.service.PoiMenuRepository
import com.renvodex.te2.core.service.PoiMenuRetrofitClient
import android.preference.PreferenceManager
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer

/** The commerce module started as the app starts it, against the in-process stand-in backend. */
object CommerceTestSupport {
    const val VENUE = "themepark"

    val server: StubServer get() = StubServer.shared()

    fun start(
        isBrainTreeEnabled: Boolean = false,
        isAccessoPayEnabled: Boolean = false,
        isStripeEnabled: Boolean = false,
        themePark: Boolean = true,
    ): Application {
        val app = RuntimeEnvironment.getApplication()
        val base = "http://127.0.0.1:${server.port()}"
        val authManager = AuthManager(app, "$base/auth/", AuthTokenServiceInterceptorConfig("venue-app-token", "token-secret"))
        val baseConfig = BaseModuleConfig(app, "$base/rest/", "venue-app", "app-secret", "venue-app", VENUE, themePark = themePark)
        CoreModule.application = app
        CoreModule.baseModuleConfig = baseConfig
        // core's POI menus (store and dining lists), made anew for this application
        CoreTestSetup.freshRetrofitApiBuilder(authManager)
        PoiMenuRepository.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
        PoiMenuRepository.client = PoiMenuRetrofitClient(baseConfig, "en")
        PoiMenuRepository.poiMenuCache = PoiMenuCache(app)
        PoiMenuRepository.clear()
        Cart.clear()
        CommerceModule.init(app, CommerceModuleConfig(baseConfig, authManager,
            isStripeEnabled = isStripeEnabled, isBrainTreeEnabled = isBrainTreeEnabled, isFoodAndBeverageEnabled = true,
            isFoodAndBeverageLocationVerificationEnabled = false, isAccessoPayEnabled = isAccessoPayEnabled,
            venuePhoneNumberMap = emptyMap(), venueDeliveryTimeMap = emptyMap(), venueDeliveryDescriptionMap = emptyMap()))
        return app
    }

    /** The ordering screen on a POI's menu, opened as the store's menu list opens it. */
    fun openMenu(poiId: String, poiName: String): FoodAndBevActivity {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var started: Boolean? = null
        GlobalScope.launch(Dispatchers.Main) {
            started = CommerceModule.startFoodAndBevActivityInMenu(home, VENUE, ApiPoiMenu(poiId, poiName))
        }
        idleUntil("the menu loaded") { started != null }
        return Robolectric.buildActivity(FoodAndBevActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** Adds each dish as it comes, then goes through the cart to the checkout form. */
    fun FoodAndBevActivity.checkOut(vararg dishes: String) {
        for (dish in dishes) {
            tap(dish)
            tap("Apply to order")
        }
        tap("View cart")
        tap("Checkout")
        idleUntil("the checkout form", detail = { texts() }) { hasText("Total: ") }
    }

    fun FoodAndBevActivity.fillBilling(email: String, lastName: String, roomNumber: String = "") {
        (views().first { it.id == R.id.food_and_bev_email_edit_text } as EditText).setText(email)
        (views().first { it.id == R.id.food_and_bev_last_name_edit_text } as EditText).setText(lastName)
        (views().first { it.id == R.id.food_and_bev_room_number_edit_text } as EditText).setText(roomNumber)
    }

    /** Signs a user in as the identity service would: tokens for a new uuid; gives the access token. */
    fun signIn(): String {
        val tokens = server.tokens.issue(java.util.UUID.randomUUID().toString())
        CommerceModule.getAuthManager().accountCreated(tokens["uuid"] as String, tokens["accessToken"] as String,
            tokens["refreshToken"] as String)
        return tokens["accessToken"] as String
    }

    /** An activity of the app's theme showing the fragment, as the shell shows it. */
    fun host(fragment: androidx.fragment.app.Fragment): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun idleUntil(what: String, timeoutMs: Long = 15000, detail: () -> Any? = { null }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what ${detail() ?: ""}")
    }

    fun Activity.views(): List<View> = window.decorView.let { root -> mutableListOf<View>().also { collect(root, it) } }

    private fun collect(view: View, into: MutableList<View>) {
        if (!view.isShown) return
        into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    fun Activity.texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }

    fun Activity.hasText(text: String): Boolean = texts().any { it.contains(text) }

    /** The message of the alert shown last, if it is still showing. */
    fun alertMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
        ?.let { shadowOf(it).message?.toString() }

    /** Taps the shown view with the text, or else the first whose text starts with it, once it is there. */
    fun Activity.tap(text: String) {
        idleUntil("a view \"$text\"", detail = { texts() }) { views().any { it is TextView && it.text.toString().startsWith(text) } }
        val labelled = views().filterIsInstance<TextView>()
        (labelled.firstOrNull { it.text.toString() == text } ?: labelled.first { it.text.toString().startsWith(text) }).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
