package com.renvodex.te2.core.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvodex.te2.core.auth.AuthManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the shared headers to every call; for a call under a registered base URL, that URL's Basic
 * credentials and headers; and the cached access token as X-token. A missing or stale token is
 * answered 401 by the server, and the client's authenticator then fetches a new one.
 */
class RequestInterceptor implements Interceptor {

    private final Map<String, String> headerData;
    private final Map<String, RequestData> urlToRequestData;
    private final AuthManager authManager;

    RequestInterceptor(@Nullable Map<String, String> headerData, @NonNull Map<String, RequestData> urlToRequestData,
                       @Nullable AuthManager authManager) {
        this.headerData = headerData;
        this.urlToRequestData = urlToRequestData;
        this.authManager = authManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (headerData != null) {
            for (Map.Entry<String, String> header : headerData.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        String url = request.url().toString();
        for (RequestData requestData : urlToRequestData.values()) {
            if (url.startsWith(requestData.baseUrl())) {
                if (requestData.encodedCredentials() != null) {
                    builder.header("Authorization", "Basic " + requestData.encodedCredentials());
                }
                for (Map.Entry<String, String> header : requestData.headersMap().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                break;
            }
        }
        if (authManager != null && request.header("X-token") == null) {
            String accessToken = authManager.fetchCachedAccessToken();
            if (accessToken != null && !accessToken.isEmpty()) {
                builder.header("X-token", "Bearer " + accessToken);
            }
        }
        return chain.proceed(builder.build());
    }
}
