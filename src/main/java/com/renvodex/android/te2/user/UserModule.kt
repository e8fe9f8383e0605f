/*
 * Holds what the app hands in (application, config, delegate, identity API, base config) and
 * serves it to the module's Dagger graph through the @Provides methods. createUserModule builds
 * the module and passes it to Dagger.setup. It then has the component inject the controller,
 * analytics subject and plugin provider into this module's own lateinit fields, and only after
 * that publishes the module as instance. ensureUserAccountIsComplete uses the injected controller
 * to load a profile from the server or the cache, and opens the incomplete-account screen when the
 * profile falls short.
 */
package com.renvodex.android.te2.user

import android.app.Application
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.renvodex.android.te2.user.activity.IncompleteAccountActivity
import com.renvodex.android.te2.user.api.webservice.UserRetrofitApi
import com.renvodex.android.te2.user.api.webservice.UserWebService
import com.renvodex.android.te2.user.dagger.Dagger
import com.renvodex.android.te2.user.plugin.PluginProvider
import com.renvodex.android.te2.user.provider.DefaultUserFragmentProvider
import com.renvodex.android.te2.user.provider.DefaultUserLayoutProvider
import com.renvodex.android.te2.user.provider.UserFragmentProvider
import com.renvodex.android.te2.user.provider.UserLayoutProvider
import com.renvodex.te2.core.AnalyticsEvent
import com.renvodex.te2.core.network.BaseModuleConfig
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The accounts module: its entry for the app ([createUserModule], [instance]) and the Dagger
 * module of its object graph (see DaggerUserComponent).
 */
@Module
class UserModule private constructor(
        private val application: Application,
        private val userModuleConfig: UserModuleConfig,
        private val userModuleDelegate: UserModuleDelegate,
        private val identityService: UserRetrofitApi,
        val baseModuleConfig: BaseModuleConfig
) {

    /**
     * Filled by the inject call in createUserModule; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userModuleController: UserModuleController

    @Inject
    lateinit var analyticsEventSubject: Subject<AnalyticsEvent>

    @Inject
    lateinit var pluginProvider: PluginProvider

    /**
     * One Gson shared by provideGson and provideUserWebService, so UserCache and the web service
     * serialize with the same instance.
     */
    private val gson = Gson()

    /**
     * toSerialized lets onNext be called from several threads and serializes the calls into one
     * ordered stream.
     */
    private val analyticsSubject: Subject<AnalyticsEvent> = PublishSubject.create<AnalyticsEvent>().toSerialized()

    /** The module's analytics events (page views, clicks, callbacks). */
    val analyticsObservable: Observable<AnalyticsEvent>
        get() = analyticsEventSubject

    /** Set by an app whose identity server takes passwords without special characters. */
    var isPasswordNoSpecialCharactersRequired = false

    /**
     * Shows the "incomplete account" screen when the signed-in person's profile lacks what the
     * app asks for; does nothing for a guest or a complete account.
     */
    suspend fun ensureUserAccountIsComplete(context: Context) {
        val controller = userModuleController
        // A guest gets no network call and no screen.
        if (!controller.isSignedIn()) return
        // fetchProfile is consumed with blockingGet, so it runs on the IO dispatcher while the
        // caller's coroutine is suspended.
        val profile = withContext(Dispatchers.IO) {
            try {
                controller.fetchProfile().blockingGet()
            } catch (e: Exception) {
                // Any failure of the fetch, such as no network, falls back to the profile cached
                // by the last successful fetch; when that is null too, the elvis below returns
                // without showing anything.
                controller.getCachedProfile()
            }
        } ?: return
        if (!controller.isAccountComplete(profile)) {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such
            // as the Application.
            context.startActivity(Intent(context, IncompleteAccountActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Injected Context users in the graph, such as UserCache for its preferences, get the
     * Application rather than an activity.
     */
    @Provides @Singleton
    @JvmName("provideContext\$user_release")
    fun provideContext(): Context = application

    @Provides @Singleton
    @JvmName("provideGson\$user_release")
    fun provideGson(): Gson = gson

    @Provides @Singleton
    @JvmName("provideUserWebService\$user_release")
    fun provideUserWebService(): UserWebService = UserWebService(identityService, gson)

    @Provides @Singleton
    @JvmName("provideUserModuleDelegate\$user_release")
    fun provideUserModuleDelegate(): UserModuleDelegate = userModuleDelegate

    @Provides @Singleton
    @JvmName("provideUserModuleConfig\$user_release")
    fun provideUserModuleConfig(): UserModuleConfig = userModuleConfig

    @Provides @Singleton
    @JvmName("providerUserLayoutProvider\$user_release")
    fun providerUserLayoutProvider(): UserLayoutProvider = DefaultUserLayoutProvider()

    @Provides @Singleton
    @JvmName("providerFragmentProvider\$user_release")
    fun providerFragmentProvider(): UserFragmentProvider = DefaultUserFragmentProvider()

    @Provides @Singleton
    @JvmName("provideAnalyticsSubject\$user_release")
    fun provideAnalyticsSubject(): Subject<AnalyticsEvent> = analyticsSubject

    companion object {
        @JvmStatic
        lateinit var instance: UserModule

        /**
         * Builds the module and its object graph; the app calls it once (ModuleManager).
         */
        @JvmStatic
        fun createUserModule(application: Application,
                             userModuleConfig: UserModuleConfig,
                             userModuleDelegate: UserModuleDelegate,
                             identityService: UserRetrofitApi,
                             baseModuleConfig: BaseModuleConfig): UserModule {
            // The order matters: the graph is set up from this module and then injected back into
            // it, and only the fully injected module becomes instance. Readers of instance
            // therefore never see unset lateinit fields.
            val module = UserModule(application, userModuleConfig, userModuleDelegate, identityService, baseModuleConfig)
            Dagger.setup(module)
            Dagger.getComponent().inject(module)
            instance = module
            return module
        }
    }
}
