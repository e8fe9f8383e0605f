/*
 * Reads and writes single boolean and long values in the app's default SharedPreferences, and
 * separately holds a list of Detail objects in static memory only. The detail list is not
 * persisted, so it is empty again after the process restarts.
 */
package biz.te2.seasonpasses.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import biz.te2.seasonpasses.model.Detail;

import java.util.ArrayList;
import java.util.List;

public class PreferenceUtils {




    /**
     * Reassigned on every call, so it only caches the last lookup and shares that state across
     * threads.
     */
    private static SharedPreferences prefs;
    /**
     * Holds the editor of the last write; each save opens a fresh one.
     */
    private static SharedPreferences.Editor edit;


    private PreferenceUtils() {

    }


    /**
     * apply() commits in the background, so the value is visible to reads right away but written
     * to disk later.
     */
    public static void saveBooleanToPreferences(Context ctx, boolean save, String name) {
        prefs = getSharedPrefs(ctx);
        edit = prefs.edit();
        edit.putBoolean(name, save);
        edit.apply();
    }

    public static void saveLongToPreferences(Context ctx, long save, String name) {
        prefs = getSharedPrefs(ctx);
        edit = prefs.edit();
        edit.putLong(name, save);
        edit.apply();
    }


    /**
     * Returns defaultValue when the key is missing.
     */
    public static boolean getBooleanFromPreferences(Context ctx, String name, boolean defaultValue) {
        prefs = getSharedPrefs(ctx);
        return prefs.getBoolean(name, defaultValue);
    }

    public static long getLongFromPreferences(Context ctx, String name, long defaultValue) {
        prefs = getSharedPrefs(ctx);
        return prefs.getLong(name, defaultValue);
    }

    private static SharedPreferences getSharedPrefs(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs;
    }

    //Static memory list to keep track of details


    public static List<Detail> detailsList = new ArrayList<>();




    /**
     * Stores a new list holding the same Detail references, so later changes to the caller's list
     * do not show here.
     */
    public static void saveDetails(List<Detail> details) {
        detailsList = new ArrayList<>(details);
    }


    /**
     * Returns the stored list itself, so callers that change it change the shared state.
     */
    public static List<Detail> getDetails() {
        return detailsList;
    }



}
