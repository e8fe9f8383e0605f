package com.renvodex.te2.core.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.auth.api.AuthTokenWebService
import com.renvodex.te2.core.auth.cache.AuthTokenCache
import com.renvodex.te2.core.auth.cache.UserAuthCache
import com.renvodex.te2.core.auth.model.AuthRequest
import com.renvodex.te2.core.auth.model.AuthResponse
import com.renvodex.te2.core.auth.model.CredentialType
import com.renvodex.te2.core.auth.model.TE2AuthRequest
import com.renvodex.te2.core.auth.model.error.UnauthorizedException
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *
 * @param context Application context of consuming app
 * @param baseUrl Base url of the desired environment
 * @param interceptorConfig Optional [AuthTokenServiceInterceptorConfig] used to build an [AuthTokenServiceInterceptor]
 *  for the auth requests.
 * @param executorService Optional [ExecutorService] (defaults to [Executors.newFixedThreadPool]) for executing request
 * @param signOutNotifier The [SignOutNotifier] to notify when any Token refresh fails due to lack of authorization.
 */
@Suppress("MemberVisibilityCanBePrivate", "EXPERIMENTAL_API_USAGE")
class AuthManager(context: Context,
                  baseUrl: String,
                  interceptorConfig: AuthTokenServiceInterceptorConfig? = null,
                  executorService: ExecutorService? = null,
                  private val signOutNotifier: SignOutNotifier? = null)
    : CoroutineScope {

    companion object {
        private const val THREAD_COUNT = 2
    }

    private val cache = AuthTokenCache(context)
    private val userAuthCache = UserAuthCache(context)

    private val queuedCallbacks = Collections.synchronizedList(ArrayList<DataCallback<String>>())
    private val executorService: ExecutorService = executorService ?: Executors.newFixedThreadPool(THREAD_COUNT)

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    private val parentJob = SupervisorJob()
    /**
     * Coroutines in this scope run on the executor's threads, which default to THREAD_COUNT.
     */
    private val authCoroutinesDispatcher = this.executorService.asCoroutineDispatcher()

    override val coroutineContext: CoroutineContext
        get() = parentJob + authCoroutinesDispatcher

    @Volatile internal var isRefreshing = false
    var isTokenExpiered = false

    internal val authTokenWebService = AuthTokenWebService(baseUrl,
                                                           interceptorConfig?.let { AuthTokenServiceInterceptor(it) })
    @Volatile internal var isRefreshingToken = false

    private val queuedDeferred = mutableListOf<CompletableDeferred<String?>>()
    private val listModificationMutex = Mutex()
    /**
     * Determines if the current device user is signed in or not.
     *
     * @return Boolean True if account info is found, false if not.
     */
    fun isUserSignedIn(): Boolean {
        return userAuthCache.fetchUserSignedIn()
    }

    /** The same as [isUserSignedIn], for callers that read it as a property. */
    @get:JvmName("isUserSignedInProperty")
    val isUserSignedIn: Boolean
        get() = isUserSignedIn()

    fun fetchCachedAccessToken(): String? = cache.fetchAccessToken()

    suspend fun fetchAccessToken(oldAccessToken: String?): String? {
        return withContext(Dispatchers.IO) {
            val resultDeferred = CompletableDeferred<String?>()
            var wasQueued = false
            var startsRefresh = false
            // The check, the enqueue and claiming the refresh run under one lock, so a caller that
            // arrives during a refresh waits for that refresh instead of starting a second one.
            listModificationMutex.withLock {
                if (isRefreshingToken) {
                    wasQueued = true
                    queuedDeferred.add(resultDeferred)
                } else if (TextUtils.isEmpty(cache.fetchAccessToken()) || !TextUtils.isEmpty(oldAccessToken) || isTokenExpiered) {
                    isRefreshingToken = true
                    startsRefresh = true
                }
                wasQueued
            }
            // Queued callers get whatever the in-flight refresh produced, including null when it
            // failed or timed out.
            if (wasQueued) return@withContext resultDeferred.await()

            val cachedAccessToken = cache.fetchAccessToken()
            // The cached token is reused only if one exists, the caller passed no old token, and
            // the last refresh did not mark it expired. Passing an old token always forces a
            // refresh.
            if (!startsRefresh) {
                return@withContext cachedAccessToken
            } else {
                val authToken = try {
                    // The API call has 6000 ms. A timeout or any other exception gives null
                    // instead of propagating.
                    withTimeout(6000) {
                        fetchAccessTokenFromApi()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // Waiters are completed before the flag is cleared, under the same lock, so no
                // caller can queue onto a list that has already been drained.
                listModificationMutex.withLock {
                    queuedDeferred.forEach { it.complete(authToken) }
                    queuedDeferred.clear()
                    isRefreshingToken = false
                }
                return@withContext authToken
            }
        } as String?
    }

    internal suspend fun fetchAccessTokenFromApi(): String? {
        val authRequest = TE2AuthRequest()

        val refreshToken = cache.fetchRefreshToken()
        // With no stored refresh token, an anonymous token is requested instead.
        if (TextUtils.isEmpty(refreshToken)) {
            authRequest.credentialType = CredentialType.ANONYMOUS
        } else {
            authRequest.credentialType = CredentialType.REFRESH_TOKEN
            authRequest.credential = refreshToken
        }

        try {
            val response = authTokenWebService.acquireToken(authRequest)

            isRefreshing = false

            response?.let { persistResponse(it, authRequest.credentialType) }

            // Marked expired when there is no response or its access token is null or empty.
            isTokenExpiered = response?.let { it.accessToken?.isEmpty() } ?: true

            return response?.accessToken
        } catch (e: Throwable) {
            isRefreshing = false
            // On an unauthorized response, the sign-out notifier is called before the exception is
            // rethrown.
            if (e is UnauthorizedException) {
                loggedOutUserOnTokenFail()
            }

            throw e
        }
    }

    /**
     * Empty tokens are never written, so the previously stored values stay in place.
     */
    internal fun persistResponse(response: AuthResponse, credentialType: CredentialType) {
        response.accessToken?.run {
            if (isNotEmpty()) {
                cache.storeAccessToken(this)
            }
        }
        response.refreshToken?.run {
            if (isNotEmpty()) {
                cache.storeRefreshToken(this)
            }
        }

        userAuthCache.storeUserSignedIn(isUserSignedIn(credentialType))

        response.uuid?.run {
            userAuthCache.storeUserUUId(this)
        }
    }

    /**
     * CREDENTIAL, FACEBOOK and FEDERATED always count as signed in. REFRESH_TOKEN keeps the
     * existing flag. Any other type, such as ANONYMOUS, stores false.
     */
    private fun isUserSignedIn(credentialType: CredentialType): Boolean {
        val isSignedInAlready = userAuthCache.fetchUserSignedIn()
        return if (credentialType === CredentialType.CREDENTIAL || credentialType === CredentialType.FACEBOOK
            || credentialType === CredentialType.FEDERATED) {
            true
        } else {
            isSignedInAlready && credentialType === CredentialType.REFRESH_TOKEN
        }
    }

    private fun createDataCallback(): DataCallback<String> {
        return AuthDataCallback(this)
    }

    /**
     * Performs authentication given the [AuthRequest] and the [DataCallback] response callback
     *
     * @param authRequest Authorization request to post
     * @param callback Callback to return response or error
     */
    fun authenticate(authRequest: AuthRequest, callback: DataCallback<String>) {
        executeInBackgroundThread(AuthenticateRunnable(this, authRequest, callback))
    }

    /**
     * Returns true if the current device user has an account
     *
     * @return boolean True if User signed in on device
     */
    fun hasUserAccount(): Boolean {
        return userAuthCache.fetchUserSignedIn()
    }

    /**
     * Returns the user's uuid from sign in
     *
     * @return uuid of given user
     */
    fun retrieveUserUUId(): String? {
        return userAuthCache.fetchUserUUIdToken()
    }

    suspend fun retrieveUserUUIdSuspend(): String? {
        return userAuthCache.fetchUserUUIdTokenCoroutine()
    }

    private fun executeInBackgroundThread(runnable: Runnable) {
        executorService.submit(runnable)
    }

    fun accountCreated(uuid: String, accessToken: String, refreshToken: String) {
        userAuthCache.storeUserUUId(uuid)
        userAuthCache.storeUserSignedIn(true)
        cache.storeAccessToken(accessToken)
        cache.storeRefreshToken(refreshToken)
    }

    /**
     * Posts to the main looper, so callbacks run on the UI thread.
     */
    internal fun executeInUiThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    fun loggedOutUserOnTokenFail() {
        signOutNotifier?.onAuthSignOut()
    }

    /**
     * Only the caches are cleared. The sign-out notifier is not called here.
     */
    fun logout() {
        userAuthCache.clear()
        cache.clear()
    }
}
