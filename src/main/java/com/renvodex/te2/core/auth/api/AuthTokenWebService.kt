package com.renvodex.te2.core.auth.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.renvodex.te2.core.auth.model.AuthResponse
import com.renvodex.te2.core.auth.model.TE2AuthRequest
import com.renvodex.te2.core.auth.model.error.AuthException
import com.renvodex.te2.core.network.SharedOkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.Util
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Web Service to get authentication token.
 * @param baseUrl the token service base URL
 * @param interceptor the request interceptor
 */
internal class AuthTokenWebService @JvmOverloads constructor(baseUrl: String,
                                   interceptor: Interceptor? = null) {

    private val httpClient: OkHttpClient
    private val authTokenApi: AuthTokenApi

    /**
     * Get Auth Token.
     *
     * @param request the [TE2AuthRequest]
     *
     * @return the body of a successful response.
     * A failed network call is rethrown as [IllegalStateException]; an unsuccessful response throws [AuthException].
     */
    suspend fun acquireToken(request: TE2AuthRequest): AuthResponse? {

        // a failed network call is turned into an IllegalStateException below
        val fetchTokenOutcome = kotlin.runCatching {
            authTokenApi.getUserAuthToken(request)
        }

        // A network failure keeps only the original's toString, not its stack trace. A non-2xx
        // response throws AuthException. A 2xx response with no body returns null.
        return fetchTokenOutcome.getOrElse { throw IllegalStateException(it.toString()) }.let { response ->
            if (response.isSuccessful)
                response.body()
            else
                throw AuthException.from(response)
        }
    }

    /**
     * Create the [OkHttpClient]
     */
    private fun createOkHttpClient(interceptor: Interceptor): OkHttpClient =
            SharedOkHttpClient.newOkHttpClientBuilder.apply {
                addInterceptor(interceptor)
                // There are no core threads, so idle threads exit after 30 s. At most two token
                // calls run at once, and the rest wait in an unbounded queue. The threads are
                // non-daemon.
                dispatcher(Dispatcher(ThreadPoolExecutor(0, 2,
                        30L, TimeUnit.SECONDS,
                        LinkedBlockingDeque(),
                        Util.threadFactory("AuthTokenWebService", false))).apply { maxRequests = 2 })
            }.build()

    init {

        // With no interceptor, the shared client is reused as is. Otherwise the client gets the
        // interceptor and the dispatcher above.
        httpClient  = if (interceptor == null) {
            SharedOkHttpClient.okHttpClient
        } else {
            createOkHttpClient(interceptor)
        }

        // Dates are parsed as RFC 3339 strings. nullSafe maps a JSON null to a null Date instead
        // of failing.
        val moshi = Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()

        // Retrofit rejects a baseUrl whose path does not end in "/".
        authTokenApi = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(httpClient)
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(AuthTokenApi::class.java)

    }
}
