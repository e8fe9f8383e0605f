/*
 * Gets JSON text in two ways. One is an asynchronous GET through the shared OkHttp client, traced
 * by Firebase Performance Monitoring, that hands the body or an error to a DataCallback. The other
 * is a blocking read of an asset file that Gson turns into an object of the given Type.
 */
package com.renvodex.te2.core.util;

import android.app.Application;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.renvodex.te2.core.DataCallback;
import com.renvodex.te2.core.network.SharedOkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();

    public static void fetchJsonResponseFromUrl(String url, final DataCallback<String> dataCallback) {

        Request request = new Request.Builder()
                .url(url)
                .build();

        // The callback runs on OkHttp's background thread, so the DataCallback is called there,
        // not on the main thread.
        FirebasePerfOkHttpClient.enqueue(SharedOkHttpClient.INSTANCE.getOkHttpClient().newCall(request), new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it.
                    String results = response.body().string();
                    dataCallback.onData(results);
                } else {
                    // Closed here because the body is not read; a 404 is reported as "HTTP 404".
                    response.close();
                    dataCallback.onError(new Throwable("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only the exception's text is passed on, not the exception itself as a cause.
                dataCallback.onError(new Throwable(e.toString()));
            }
        });
    }

    /**
     * @param application The application from which assets are accessed.
     * @param jsonFilePath   The path to the assets JSON file.
     * @param type    The Type information for the object being marshalled.
     * @param <T>     The object type to fetch (as a list).
     * @return The object being fetched.
     */
    public static <T> T fetchObjectListFromJsonFile(Application application, String jsonFilePath, Type type) {

        try {
            InputStream inputStream = application.getAssets().open(jsonFilePath);

            // Reads in 1024-character chunks until read returns -1, decoding the bytes as UTF-8.
            final char[] buffer = new char[1024];
            final Writer out = new StringWriter();
            try {
                final Reader in = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                int charsRead;
                while ((charsRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, charsRead);
                }
            } finally {
                // Closing runs even when reading fails, and a close error is only logged.
                try {
                    inputStream.close();
                } catch (final IOException err) {
                    Log.e(TAG, "Error closing the input stream.", err);
                }
            }

            final String jsonString = out.toString();
            // An empty file yields null. Malformed JSON throws Gson's unchecked
            // JsonSyntaxException, which the IOException handler below does not catch.
            return new Gson().fromJson(jsonString, type);

        } catch (final IOException error) {
            // A missing asset or a read failure gives null instead of an exception.
            return null;
        }
    }
}
