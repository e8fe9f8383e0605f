package com.renvodex.android.te2.user.viewmodel;

import com.renvodex.android.te2.user.base.BaseViewModel;

/**
 * The texts of an e-mail verification screen and the e-mail it is about.
 */
public abstract class AccountVerificationViewModel extends BaseViewModel {
    private final String email;

    public AccountVerificationViewModel(final String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getButtonText();
}
