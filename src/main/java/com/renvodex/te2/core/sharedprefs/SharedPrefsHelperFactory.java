/*
 * Creates a new helper on each call, over the private preferences file, opened through the
 * application context so no activity is held.
 */
package com.renvodex.te2.core.sharedprefs;

import android.content.Context;

/**
 * A helper over the app's legacy preferences file.
 */
public class SharedPrefsHelperFactory {
    private static final String FILE_NAME = "te2_shared_prefs";

    public static SharedPrefsHelper getSharedPrefsHelper(Context context) {
        return new SharedPrefsHelper(context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }
}
