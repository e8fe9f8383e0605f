package com.renvodex.te2.core.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * One OkHttp client for the process, so that every client built from it shares its connection pool
 * and threads.
 */
object SharedOkHttpClient {
    private const val TIMEOUT_SECONDS = 30L

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
    }

    /**
     * A new builder on the shared client; Kotlin reads it as a property, Java and Kotlin also call
     * [getNewOkHttpClientBuilder].
     */
    @get:JvmName("getNewOkHttpClientBuilderProperty")
    val newOkHttpClientBuilder: OkHttpClient.Builder
        get() = okHttpClient.newBuilder()

    fun getNewOkHttpClientBuilder(): OkHttpClient.Builder = okHttpClient.newBuilder()
}
