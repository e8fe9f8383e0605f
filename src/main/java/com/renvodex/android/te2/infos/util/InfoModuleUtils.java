/*
 * Fetches a venue's opening hours as a Play services Task. The public method finds the venue
 * detail whose id is "info_hours". The private method requests the URL held in that detail's
 * description and parses the JSON array body into a list with Gson. The task completes from
 * OkHttp's background callback. It fails with IllegalStateException when no detail matches, with
 * the network IOException on a failed call, and with an IOException naming the status code on a
 * non-2xx response.
 */
package com.renvodex.android.te2.infos.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvodex.te2.core.model.Venue;
import com.renvodex.te2.core.model.VenueDetail;
import com.renvodex.te2.core.model.openinghours.InfoOpeningHoursItem;
import com.renvodex.te2.core.network.SharedOkHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InfoModuleUtils {
    private static final String KEY_INFO_HOURS = "info_hours";

    /**
     * The first detail with the "info_hours" id wins. A null details list is handled like a list
     * with no match.
     */
    public static Task<List<InfoOpeningHoursItem>> retrieveVenueOpeninghours(Venue venue) {
        if (venue.getDetails() != null) {
            for (VenueDetail detail : venue.getDetails()) {
                if (detail.getId().equals(KEY_INFO_HOURS)) {
                    return retrieveVenueOpeningHours(detail);
                }
            }
        }

        // A task that has already failed is returned instead of throwing, so callers handle every
        // outcome through the task's listeners.
        TaskCompletionSource<List<InfoOpeningHoursItem>> taskCompletionSource = new TaskCompletionSource<>();
        taskCompletionSource.setException(new IllegalStateException("venue details does not contain key \"info_hours\""));
        return taskCompletionSource.getTask();
    }

    private static Task<List<InfoOpeningHoursItem>> retrieveVenueOpeningHours(VenueDetail venueDetail) {

        if (venueDetail.getId().equals(KEY_INFO_HOURS)) {
            final TaskCompletionSource<List<InfoOpeningHoursItem>> taskCompletionSource = new TaskCompletionSource<>();

            // A new client is built from the shared builder on each call. Connect, write and read
            // each get 6 seconds, so a stalled server fails the task through onFailure after that
            // time.
            final OkHttpClient client = SharedOkHttpClient.INSTANCE.getNewOkHttpClientBuilder()
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .writeTimeout(6, TimeUnit.SECONDS)
                    .readTimeout(6, TimeUnit.SECONDS)
                    .build();

            // The detail's description holds the URL of the opening hours JSON
            final Request request = new Request.Builder().url(venueDetail.getDescription()).build();

            okhttp3.Call urlCall = client.newCall(request);

            // FirebasePerfOkHttpClient.enqueue records network performance metrics and then
            // enqueues the call asynchronously. The method returns the still-pending task right
            // away.
            FirebasePerfOkHttpClient.enqueue(urlCall, new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    taskCompletionSource.setException(e);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // isSuccessful covers codes 200 to 299. string() reads the whole body and
                    // closes it. The TypeToken keeps the generic element type, so Gson builds
                    // InfoOpeningHoursItem objects rather than maps. A body of the JSON literal
                    // null yields a null list as the result.
                    if (response.isSuccessful()) {
                        Type listType = new TypeToken<List<InfoOpeningHoursItem>>(){}.getType();
                        List<InfoOpeningHoursItem> hoursItemList = new Gson().fromJson(response.body().string(), listType);
                        taskCompletionSource.setResult(hoursItemList);

                    } else {
                        // The body is not read on this branch, so it is closed explicitly to
                        // release the connection. For example, a 404 fails the task with
                        // "Unexpected response code 404".
                        response.close();
                        taskCompletionSource.setException(new IOException("Unexpected response code " + response.code()));
                    }
                }
            });
            return taskCompletionSource.getTask();
        } else {
            TaskCompletionSource<List<InfoOpeningHoursItem>> taskCompletionSource = new TaskCompletionSource<>();
            taskCompletionSource.setException(new IllegalStateException("venue detail does not contain key \"info_hours\""));
            return taskCompletionSource.getTask();
        }
    }
}
