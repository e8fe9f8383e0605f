package com.renvodex.android.te2.user

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.renvodex.android.te2.user.api.webservice.UserRetrofitApi
import com.renvodex.android.te2.user.dagger.Dagger
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.R
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.CoreTestSetup
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.te2.defaults.user.DefaultsUserModuleDelegate
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stubserver.Json

/**
 * Test helper: the user module built as ModuleManager.createUserModule builds it, against the
 * stand-in backend, and the screens' waits. The module's Dagger holder keeps its first graph for
 * the process; each test's application gets a graph of its own.
 */
object UserTestSetup {
    lateinit var authManager: AuthManager
    val events = mutableListOf<AnalyticsEvent>()

    /** ModuleManager's settings: no full password recovery, Facebook, birthday and phone off. */
    fun createUserModule(config: UserModuleConfig = UserModuleConfig(enableFullPasswordRecovery = false)): UserModule {
        Dagger::class.java.getDeclaredField("component").apply { isAccessible = true }.set(null, null)
        val app = CoreTestSetup.app
        authManager = CoreTestSetup.authManager()
        val apiBuilder = CoreTestSetup.freshRetrofitApiBuilder(authManager)
                .headerData(hashMapOf<String?, String?>("Accept-Language" to Locale.getDefault().language,
                        "X-Customer-ID" to "themepark", "appId" to "com.example.themepark"))
                .timeout(6, TimeUnit.SECONDS)
                .addCredential(CoreTestSetup.baseUrl, app.getString(R.string.app_server_username),
                        app.getString(R.string.app_server_password))
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        val identityService = apiBuilder.build(app.getString(R.string.identity_base_url))
                .addConverterFactory(MoshiConverterFactory.create(moshi.build()))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserRetrofitApi::class.java)
        val module = UserModule.createUserModule(app, config, DefaultsUserModuleDelegate(app, authManager),
                identityService, CoreTestSetup.moduleConfig())
        events.clear()
        module.analyticsObservable.subscribe { events.add(it) }
        return module
    }

    /** A new account at the identity server, signed in. */
    fun signedUpAccount(module: UserModule, password: String = "Secret-123", phone: String? = null): UserProfile {
        val profile = UserProfile().apply {
            email = "guest-${UUID.randomUUID()}@example.com"
            firstName = "Ann"
            lastName = "Lee"
            this.phone = phone
        }
        return module.userModuleController.createAccount(profile, password).blockingGet()
    }

    /** The e-mails the identity server sent to the address (its stand-in mailbox). */
    @Suppress("UNCHECKED_CAST")
    fun mails(email: String): List<Map<String, Any?>> =
            Json.parse(URL(CoreTestSetup.app.getString(R.string.identity_base_url) + "mailbox/" + email).readText())
                    as List<Map<String, Any?>>

    /** The answer of a call whose callbacks come on the main thread (the token service's). */
    fun <T : Any> await(call: io.reactivex.Single<T>): T {
        var result: T? = null
        var error: Throwable? = null
        call.subscribe({ result = it }, { error = it })
        waitFor("the answer") { result != null || error != null }
        error?.let { throw it }
        return result!!
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $what", condition())
    }

    /** The user module's navigation graph in an activity, as the app's "Me" tab hosts it. */
    fun navHost(): Pair<Activity, NavHostFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(com.renvodex.android.te2.user.R.navigation.user_module_navigation,
                UserModuleSplashFragmentArgs(false, false).toBundle())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return Pair(activity, host)
    }

    fun shown(host: NavHostFragment): Fragment? = host.childFragmentManager.primaryNavigationFragment
            ?: host.childFragmentManager.fragments.lastOrNull()

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** Types into a focused field key by key, as a person does (the field's formatters run). */
    fun type(field: android.widget.EditText, text: String) {
        field.requestFocus()
        field.setText("")
        text.forEach { field.append(it.toString()) }
    }
}
