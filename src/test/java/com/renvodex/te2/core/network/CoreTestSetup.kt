package com.renvodex.te2.core.network

import android.app.Application
import com.renvodex.te2.core.R
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.auth.AuthTokenServiceInterceptorConfig
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * Test helper: the stand-in backend, and core's clients made as the app makes them from its
 * settings; the process-wide Retrofit client is built anew for each test's application.
 */
object CoreTestSetup {
    val server: StubServer get() = StubServer.shared()
    val app: Application get() = RuntimeEnvironment.getApplication()
    val baseUrl: String get() = app.getString(R.string.base_url)

    fun authManager(password: String = app.getString(R.string.token_service_password)): AuthManager {
        server
        return AuthManager(app, app.getString(R.string.token_base_url),
                AuthTokenServiceInterceptorConfig(app.getString(R.string.token_service_username), password))
    }

    fun moduleConfig(): BaseModuleConfig = BaseModuleConfig(app, baseUrl, app.getString(R.string.app_server_username),
            app.getString(R.string.app_server_password), "com.example.themepark", "themepark")

    fun freshRetrofitApiBuilder(authManager: AuthManager): RetrofitApiBuilder {
        RetrofitApiBuilder.getInstance().resetClient()
        return RetrofitApiBuilder.getInstance().authManager(authManager)
    }
}
