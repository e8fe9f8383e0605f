/*
 * An immutable AutoValue record of a base URL, optional Base64 credentials and a header map. Its
 * generated equals compares all three, which lets RetrofitApiBuilder tell a repeated registration
 * from a conflicting one.
 */
package com.renvodex.te2.core.network;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.HashMap;
import java.util.Map;

@AutoValue
abstract class RequestData {

    static RequestData create(String baseUrl, @Nullable String username, @Nullable String password,
                              @Nullable Map<String, String> headersMap) {
        // A null map becomes an empty HashMap, so headersMap() is never null.
        if (headersMap == null) {
            headersMap = new HashMap<>();
        }

        return new AutoValue_RequestData(baseUrl, encodeCredentials(username, password), headersMap);
    }

    abstract String baseUrl();

    @Nullable
    abstract String encodedCredentials();

    abstract Map<String, String> headersMap();

    @Nullable
    private static String encodeCredentials(@Nullable String username, @Nullable String password) {
        // Both parts are needed. "user:pass" is encoded without line breaks, using the platform
        // default charset for the bytes.
        if (username != null && password != null) {
            return Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        } else {
            return null;
        }
    }
}
