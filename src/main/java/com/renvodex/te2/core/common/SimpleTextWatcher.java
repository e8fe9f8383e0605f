/*
 * Gives empty bodies for the two TextWatcher callbacks that fire before and during a change, so
 * subclasses need to implement only afterTextChanged.
 */
package com.renvodex.te2.core.common;

import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses override only afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
