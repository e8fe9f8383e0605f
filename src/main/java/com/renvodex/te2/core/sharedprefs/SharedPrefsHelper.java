/*
 * Wraps one SharedPreferences instance. Reads pass straight through with the caller's default.
 * Each write is its own edit, committed synchronously, so the value has reached storage when the
 * method returns.
 */
package com.renvodex.te2.core.sharedprefs;

import android.content.SharedPreferences;

/**
 * Synchronous reads and writes of one preferences file.
 */
public class SharedPrefsHelper {
    private final SharedPreferences preferences;

    /**
     * Package-private: callers obtain instances from SharedPrefsHelperFactory.
     */
    SharedPrefsHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
