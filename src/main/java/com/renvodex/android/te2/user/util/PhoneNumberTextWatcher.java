/*
 * Reformats the field through PhoneNumberFormatter after each edit that changes its length.
 */
package com.renvodex.android.te2.user.util;

import android.text.Editable;

import com.renvodex.te2.core.common.SimpleTextWatcher;

public class PhoneNumberTextWatcher extends SimpleTextWatcher {
    /**
     * Length of the last formatted text; replace re-enters afterTextChanged with this same length,
     * which is skipped, ending the recursion.
     */
    private int previousLength = 0;

    @Override
    public void afterTextChanged(Editable s) {
        int newLength = s.length();
        if (newLength != 0 && newLength != previousLength) {
            String phone = PhoneNumberFormatter.format(s.toString());
            previousLength = phone.length();
            s.replace(0, newLength, phone);
        }
    }
}
