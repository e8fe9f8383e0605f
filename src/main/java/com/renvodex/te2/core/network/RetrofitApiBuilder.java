/*
 * Keeps one process-wide builder that gathers OkHttp settings, global headers, per-base-URL
 * credentials and headers, and an AuthManager. It builds a single OkHttpClient lazily on the first
 * build or newClientBuilder call, and every Retrofit.Builder returned here is given that client.
 * Timeouts, global headers and the AuthManager must be set before that first call, because later
 * changes reach only the fields and not the built client. resetClient drops the client so the next
 * call rebuilds it.
 */
package com.renvodex.te2.core.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvodex.te2.core.auth.AuthManager;
import com.renvodex.te2.core.auth.Te2Authenticator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiBuilder {

    private static final int DEFAULT_TIMEOUT_SECONDS = 60;

    /**
     * Keyed by base URL; entries survive resetClient.
     */
    private final Map<String, RequestData> urlToRequestData = new HashMap<>();
    private static RetrofitApiBuilder instance;
    private OkHttpClient.Builder okHttpClientBuilder;
    private OkHttpClient okHttpClient;
    private AuthManager authManager;
    private Map<String, String> headerData;

    @NonNull
    public static RetrofitApiBuilder getInstance() {

        if (instance == null) {
             instance = new RetrofitApiBuilder();
        }
        return instance;
    }

    private RetrofitApiBuilder() {

    }

    public RetrofitApiBuilder okHttpClientBuilder(@NonNull OkHttpClient.Builder okHttpClientBuilder) {
        // A builder created implicitly by timeout or initializeClientIfNull also counts, so a
        // custom builder must be supplied before either of them runs.
        if (this.okHttpClientBuilder != null) {
            throw new IllegalStateException("An " + OkHttpClient.Builder.class.getName() + " has already been provided.");
        }
        this.okHttpClientBuilder = okHttpClientBuilder;
        return this;
    }

    public RetrofitApiBuilder timeout(int timeout, TimeUnit timeUnit) {

        if (okHttpClientBuilder == null) {
            // With no builder yet, a fresh one from SharedOkHttpClient is registered through
            // okHttpClientBuilder, so a custom builder given afterwards is refused.
            okHttpClientBuilder(SharedOkHttpClient.INSTANCE.getNewOkHttpClientBuilder());
        }

        okHttpClientBuilder.connectTimeout(timeout, timeUnit)
                .readTimeout(timeout, timeUnit)
                .writeTimeout(timeout, timeUnit);
        return this;
    }

    public RetrofitApiBuilder headerData(@NonNull Map<String, String> headerData) {
        this.headerData = headerData;
        return this;
    }

    public RetrofitApiBuilder headerData(@NonNull String baseUrl, @Nullable Map<String, String> headersMap) {
        // Registers headers for the URL with no credentials.
        this.addCredential(baseUrl, null, null, headersMap);
        return this;
    }

    public RetrofitApiBuilder addCredential(@NonNull String baseUrl, @Nullable String username,
                                            @Nullable String password) {
        addCredential(baseUrl, username, password, null);
        return this;
    }

    public RetrofitApiBuilder addCredential(@NonNull String baseUrl, @Nullable String username,
                                            @Nullable String password, @Nullable Map<String, String> headersMap) {

        // Registering the same URL again is allowed only with equal data. Adding ("u", "a", "b")
        // twice passes, but then adding ("u", "a", "c") throws.
        if (urlToRequestData.containsKey(baseUrl)) {
            RequestData requestData = RequestData.create(baseUrl, username, password, headersMap);

            if (!urlToRequestData.get(baseUrl).equals(requestData)) {
                throw new IllegalStateException(String.format("Base url '%s' already mapped to credentials " +
                        "and/or headers.", baseUrl));
            }
        }
        RequestData requestData = RequestData.create(baseUrl, username, password, headersMap);
        urlToRequestData.put(baseUrl, requestData);
        return this;
    }

    public RetrofitApiBuilder authManager(@NonNull AuthManager authManager) {
        this.authManager = authManager;
        return this;
    }

    public Retrofit.Builder build(@NonNull String baseUrl) {
        initializeClientIfNull();
        // The caller may add further settings before calling the returned builder's own build().
        // The client set here is the shared one.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient);
    }

    @Deprecated
    public <T> T build(@NonNull String baseUrl, @NonNull Class<T> tClass) {
        return build(baseUrl)
                .build()
                .create(tClass);
    }

    protected void initializeClientIfNull() {
        if (okHttpClientBuilder == null) {
            // The default applies 60 seconds to connect, read and write.
            timeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }

        // The interceptor and authenticator are added only while no client exists, so each built
        // client gets them once.
        if (okHttpClient == null) {
            okHttpClientBuilder.addInterceptor(new RequestInterceptor(headerData, urlToRequestData, this.authManager));

            if (authManager != null) {
                okHttpClientBuilder.authenticator(new Te2Authenticator(authManager));
            }

            okHttpClient = okHttpClientBuilder.build();
        }
    }

    public OkHttpClient.Builder newClientBuilder() {
        initializeClientIfNull();
        // A derived builder shares the client's connection pool and dispatcher, and changes to it
        // leave the shared client unchanged.
        return okHttpClient.newBuilder();
    }

    void resetClient() {
        // Credentials, global headers and the AuthManager stay set. The next build reuses them
        // with a fresh default builder.
        RetrofitApiBuilder.getInstance().okHttpClientBuilder = null;
        RetrofitApiBuilder.getInstance().okHttpClient = null;
    }
}
