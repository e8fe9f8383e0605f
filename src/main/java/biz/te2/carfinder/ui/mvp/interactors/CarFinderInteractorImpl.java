/*
 * Saves, loads or deletes the parked car's position in SharedPreferences, and each action first
 * fetches the device's last known location on a background thread. Each method starts a
 * CurrentLocationAsyncTask whose onPostExecute runs on the main thread, touches the stored entry
 * and then calls the listener. The position is stored as "millis,latitude,longitude" text under
 * one key. The shared isCanceled flag only silences listener calls, because preference writes and
 * removals still happen. After cancel, reset must be called before callbacks are delivered again.
 */
package biz.te2.carfinder.ui.mvp.interactors;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import biz.te2.carfinder.R;
import biz.te2.carfinder.interfaces.CarFinderInteractor;
import biz.te2.carfinder.models.ParkingLocation;
import biz.te2.carfinder.ui.listeners.CarFinderLocationListener;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class CarFinderInteractorImpl implements CarFinderInteractor {
    /**
     * The only preference key used, holding comma-separated text rather than JSON.
     */
    private static final String KEY_CAR_LOCATION = "saved car location";
    private final String TAG = "CarFinderInteractorImpl";

    private Context context;
    private Resources resources;
    private SharedPreferences sharedPreferences;
    /**
     * Checked in every callback path before the listener is called; set by cancel and cleared by
     * reset.
     */
    private boolean isCanceled;
    private Gson gson;

    @Inject
    public CarFinderInteractorImpl(Context context, SharedPreferences sharedPreferences, Gson gson) {
        this.context = context;
        this.resources = context.getResources();
        this.sharedPreferences = sharedPreferences;
        this.gson = gson;
    }

    @Override
    public void saveCurrentLocation(final CarFinderLocationListener listener) {
        // The saved timestamp is taken when the location arrives, not when this method is called.
        CurrentLocationAsyncTask task = new CurrentLocationAsyncTask(context) {
            @Override
            protected void onPostExecute(LatLng latLng) {
                if (latLng != null) {
                    Log.d(TAG, "onPostExecute()");
                    DateTime now = DateTime.now();
                    ParkingLocation parkingLocation = new ParkingLocation(now, latLng.latitude,
                            latLng.longitude);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // For example, millis 1000 with latitude 51.5 and longitude -0.12 is stored as
                    // "1000,51.5,-0.12"; loadSavedLocation splits on commas, so field order
                    // matters.
                    editor.putString(KEY_CAR_LOCATION, now.getMillis() + "," + latLng.latitude + "," + latLng.longitude);
                    // apply writes to disk asynchronously but updates the in-memory value at once,
                    // so a load right after sees the new entry.
                    editor.apply();

                    if (!isCanceled) {
                        listener.onSuccess(parkingLocation, latLng);
                    }
                } else {
                    if (!isCanceled) {
                        listener.onFailure(resources.getString(R.string.error_location_not_available));
                    }
                }
            }
        };
        task.execute();
    }

    @Override
    public void loadSavedLocation(final CarFinderLocationListener listener) {
        CurrentLocationAsyncTask currentLocationAsyncTask = new CurrentLocationAsyncTask(context) {
            @Override
            protected void onPostExecute(LatLng currentLatLng) {
                // Any exception in the try, including a parse error or one thrown from the
                // listener's onSuccess, ends in an unknown-problem failure.
                try {
                    if (sharedPreferences.contains(KEY_CAR_LOCATION)) {
                        String locationJson = sharedPreferences.getString(KEY_CAR_LOCATION, null);
                        if (!isCanceled) {
                            Log.d(TAG, "locationJson: " + locationJson);

                            // stored as "millis,latitude,longitude"
                            String[] locationInfo = locationJson.split(",");

                            long creationTime = Long.valueOf(locationInfo[0]);
                            double latitude = Double.valueOf(locationInfo[1]);
                            double longitude = Double.valueOf(locationInfo[2]);
                            // new DateTime(millis) uses the default time zone.
                            ParkingLocation parkingLocation = new ParkingLocation(new DateTime(creationTime), latitude, longitude);

                            // currentLatLng can be null here; a saved location counts as success
                            // even without a current fix.
                            listener.onSuccess(parkingLocation, currentLatLng);
                        }
                    } else {
                        if (!isCanceled) {
                            // With nothing saved, success needs a current location; it passes null
                            // for the parked position.
                            if (currentLatLng != null) {
                                listener.onSuccess(null, currentLatLng);
                            } else {
                                listener.onFailure(resources.getString(R.string.error_location_not_available));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception raised!!!: " + e.getMessage());

                    e.printStackTrace();
                    if (!isCanceled) {
                        listener.onFailure(resources.getString(R.string.error_unknown_problem));
                    }
                }
            }
        };
        currentLocationAsyncTask.execute();
    }

    @Override
    public void removeSavedLocation(final CarFinderLocationListener listener) {
        CurrentLocationAsyncTask currentLocationAsyncTask = new CurrentLocationAsyncTask(context) {
            @Override
            protected void onPostExecute(LatLng currentLatLng) {
                // commit writes synchronously on the main thread, and removal happens even when
                // canceled or without a location.
                sharedPreferences.edit().remove(KEY_CAR_LOCATION).commit();

                if (currentLatLng != null) {
                    if (!isCanceled) {
                        listener.onSuccess(null, currentLatLng);
                    }
                } else {
                    if (!isCanceled) {
                        // A missing current location is reported here with the unknown-problem
                        // message, not location-not-available.
                        listener.onFailure(resources.getString(R.string.error_unknown_problem));
                    }
                }
            }
        };
        currentLocationAsyncTask.execute();
    }

    @Override
    public void cancel() {
        isCanceled = true;
    }

    @Override
    public void reset() {
        isCanceled = false;
    }

    /**
     * Static and holding only a weak reference, so the task does not keep the Context alive;
     * subclasses add the main-thread handling.
     */
    private static class CurrentLocationAsyncTask extends AsyncTask<Void, Integer, LatLng> {
        private WeakReference<Context> contextRef;

        public CurrentLocationAsyncTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected LatLng doInBackground(Void... voids) {
            LatLng latLng = null;
            Context context;
            // If the Context has been collected, no lookup runs and null is returned, which
            // callers treat as no location.
            if ((context = contextRef.get()) != null) {
                GoogleApiClient googleApiClient = new GoogleApiClient.Builder(contextRef.get())
                        .addApi(LocationServices.API).build();
                // Blocks until connected, which is allowed only because doInBackground runs off
                // the main thread.
                googleApiClient.blockingConnect();
                Location currentLocation = null;
                try {
                    // Gives the last cached fix or null; missing location permission or a failed
                    // connection throws, which is caught and leaves null.
                    currentLocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                } catch (IllegalStateException | SecurityException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnects whether or not the lookup threw, so each run opens and closes
                    // its own client.
                    googleApiClient.disconnect();
                }

                if (currentLocation != null)
                    latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            return latLng;
        }
    }
}
