package com.renvodex.te2.core.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class Preconditions {

    /**
     * Throws an IllegalArgumentException if the object or value is null.
     *
     * @param value   An object to test.
     * @param varName The name of the variable to test, used in the error.
     * @param <T>     The object type.
     */
    @NonNull
    public static <T> T throwIfNull(final T value, @NonNull final String varName) {
        // Returns the value so the check can be used inline in an assignment.
        if (value == null) {
            throw new IllegalArgumentException(varName + " cannot be null");
        }

        return value;
    }

    /**
     * Throws an IllegalArgumentException if the string is null or empty.
     * Does NOT trim the string.
     *
     * @param value   A string value to test.
     * @param varName The name of the variable to test, used in the error.
     */
    @NonNull
    public static String throwIfNullOrEmpty(@NonNull final String value, @NonNull final String varName) {
        // Also catches null despite @NonNull. Whitespace such as " " passes.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(varName + " cannot be null or empty");
        }

        return value;
    }
}
