/*
 * Thin static wrapper that reads and writes single boolean or long values in the context's default
 * shared preferences, under the string keys declared here. Writes use apply, so the value is
 * updated in memory at once and written to disk in the background.
 */
package biz.te2.carfinder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static final String LAST_LOCATION_SETTINGS_CHECK_DATE_MILLIS = "lastLocationCheckDate";
    public static final String USER_DENIED_LOCATION_PERMISSION = "userDeniedLocationPermission";

    /**
     * Static fields that each method reassigns before use. They hold only the last preferences
     * object or editor used and carry no state from one call to the next.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor edit;

    private PreferenceUtils(){}

    public static void saveBooleanToPreferences(Context ctx, boolean save, String tag) {
        prefs = getSharedPrefs(ctx);
        edit = prefs.edit();
        edit.putBoolean(tag, save);
        // apply makes the value visible to later reads straight away, but it does not report
        // whether the disk write succeeded.
        edit.apply();
    }

    public static void saveLongToPreferences(Context ctx, long save, String tag) {
        prefs = getSharedPrefs(ctx);
        edit = prefs.edit();
        edit.putLong(tag, save);
        edit.apply();
    }

    public static long getLongFromPreferences(Context ctx, String tag, long defaultValue) {
        prefs = getSharedPrefs(ctx);
        return prefs.getLong(tag, defaultValue);
    }

    /**
     * Returns the default {@link SharedPreferences} instance for the context
     */
    private static SharedPreferences getSharedPrefs(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs;
    }


}
