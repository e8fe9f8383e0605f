/*
 * Decides whether device location services are on and, at most once per calendar day, shows a
 * dialog that sends the user to the system location settings. The date of the last prompt is kept
 * in default shared preferences through PreferenceUtils. The settings screen is started for a
 * result with a fixed request code, so the calling activity can recognise when the user returns.
 */
package biz.te2.carfinder.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import biz.te2.carfinder.R;

import org.joda.time.DateTime;

/**
 * Utilty class for interacting with location settings
 */
public class LocationSettingsUtil {

    private static final String TAG = "LocationSettingsUtil";

    /**
     * Request code used when the settings screen is opened. The activity's onActivityResult
     * matches on it to know the user is coming back from location settings.
     */
    public static final int LOCATION_REQUEST_CODE = 43;

    private LocationSettingsUtil(){}

    /**
     * Displays a {@link AlertDialog} if location is disabled and the user hasn't been prompted today
     * @return true if the prompt was shown
     */
    public static boolean displayLocationPromptIfNeeded(Activity activity){
        // When location is already enabled, no prompt is needed and the method returns false
        // without reading or writing preferences.
        if(!isLocationEnabled(activity)){
            // The stored value is the millisecond time of the last prompt. The default of 0 is the
            // epoch, so on the first check the stored date is always earlier than today.
            DateTime lastPromptDateTime = new DateTime(PreferenceUtils.getLongFromPreferences(activity,
                    PreferenceUtils.LAST_LOCATION_SETTINGS_CHECK_DATE_MILLIS, 0));
            DateTime now = new DateTime();

            // Compares calendar dates in the default time zone, not elapsed hours. For example, a
            // prompt at 23:50 yesterday and a check at 00:10 today fall on different dates, so the
            // prompt is shown again. If the stored date is today or later, the method returns
            // false.
            if(!lastPromptDateTime.toLocalDate().isBefore(now.toLocalDate())){
                return false;
            }
            displayPromptForEnablingGPS(activity);
            // show() does not wait for the user, so the time is stored whether the user taps
            // Settings or not.
            PreferenceUtils.saveLongToPreferences(activity, now.getMillis(), PreferenceUtils.LAST_LOCATION_SETTINGS_CHECK_DATE_MILLIS);
            return true;
        }
        return false;
    }

    /**
     * Displays a prompt for enabling GPS
     * @param activity activity to launch the intent start activity for result from
     */
    public static void displayPromptForEnablingGPS(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.text_location_disabled_error_message))
                .setPositiveButton(activity.getString(R.string.settings),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int id) {
                                Log.d(TAG, "positive button onClick()");
                                // Opens the system location-source settings screen. The result
                                // comes back to this activity with LOCATION_REQUEST_CODE.
                                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_REQUEST_CODE);
                                d.dismiss();
                            }
                        }
                )
                .setNegativeButton(activity.getString(R.string.dont_allow),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                Log.d(TAG, "negative button onClick()");
                                d.cancel();
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returns whether location services are enabled for the device
     */
    public static boolean isLocationEnabled(Context context){
        // Starts as OFF, so if the setting cannot be read the method reports location as disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        String locationProviders;

        // From KitKat onward the single LOCATION_MODE setting is read. Older releases only expose
        // a comma-separated list of allowed providers.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty provider list means that no location provider is allowed.
            return !TextUtils.isEmpty(locationProviders);
        }

    }
}
