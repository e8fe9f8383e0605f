/*
 * Extends the shared form model for the account screen. An empty profile email marks a social
 * account, which is validated on first and last name only. While the form is editable, the
 * password counts as valid.
 */
package com.renvodex.android.te2.user.viewmodel;

import android.content.res.Resources;
import android.text.TextUtils;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.model.UserProfile;

public class UserAccountViewModel extends BaseFormViewModel {

    private boolean isFormEditable = false;

    public UserAccountViewModel(UserProfile userProfile, Resources res) {
        super(userProfile, res);
    }

    public void setFormEditable(boolean isEditable) {
        isFormEditable = isEditable;
    }

    public boolean isFormEditable() {
        return isFormEditable;
    }

    public boolean isSocialAccount () {
        return TextUtils.isEmpty(getUserProfile().getEmail());
    }

    @Override
    public boolean hasValidFields() {
        if(isSocialAccount()) {
            return isValidFirstName() && isValidLastName();
        }
        return super.hasValidFields();
    }

    public String getTitle() {
        if (TextUtils.isEmpty(getUserProfile().getFirstName())) {
            // The title is the first name followed by a period, or empty when there is no first
            // name; a first name of X gives "X.".
            return "";
        } else {
            return getUserProfile().getFirstName() + ".";
        }
    }

    @Override
    public String getPassword() {
        // Returns a fixed placeholder string from resources, not the stored password.
        return getResources().getString(R.string.password_placeholder);
    }

    /**
     * The password is treated as valid while the form is editable.
     */
    @Override
    public boolean isValidPassword() {
        return isFormEditable || super.isValidPassword();
    }
}
