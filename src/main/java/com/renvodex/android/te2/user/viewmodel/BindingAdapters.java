/*
 * Static data binding hooks that let layouts set a focus listener, a TextInputLayout error and
 * elevation as attributes. A conversion also turns a boolean, bound where an int is expected, into
 * a visibility constant.
 */
package com.renvodex.android.te2.user.viewmodel;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingConversion;

import com.google.android.material.textfield.TextInputLayout;

public class BindingAdapters {

    @BindingAdapter("onFocusChanged")
    public static void bindOnFocusChangedListener(View view, View.OnFocusChangeListener onFocusChangeListener) {
        view.setOnFocusChangeListener(onFocusChangeListener);
    }

    @BindingAdapter("errorText")
    public static void setErrorText(TextInputLayout textInputLayout, String errorText) {
        // A null errorText clears the error, which is what EditPasswordViewModel's error getters
        // return when no error should show.
        textInputLayout.setError(errorText);
    }

    @BindingAdapter("android:elevation")
    public static void setElevationCompat(View view, float elevation) {
        // ViewCompat applies elevation only on platform versions that support it.
        ViewCompat.setElevation(view, elevation);
    }

    @BindingConversion
    public static int convertBooleanToVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        return isVisible ? View.VISIBLE : View.GONE;
    }
}
