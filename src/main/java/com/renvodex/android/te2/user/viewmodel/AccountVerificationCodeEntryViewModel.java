/*
 * Supplies the text for the step where the user types a code they were sent. The title,
 * description and button label come from string resources through the inherited context, and the
 * typed code is kept in a plain field.
 */
package com.renvodex.android.te2.user.viewmodel;

import com.renvodex.android.te2.user.R;

public class AccountVerificationCodeEntryViewModel extends AccountVerificationViewModel {

    /**
     * Null until setVerificationCode is called. The setter only assigns, so nothing is notified
     * and nothing is validated.
     */
    private String verificationCode;

    public AccountVerificationCodeEntryViewModel(final String email) {
        super(email);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.te2_user_sent);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.te2_user_account_verification_send_code_description);
    }

    @Override
    public String getButtonText() {
        return getContext().getString(R.string.submit);
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(final String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
