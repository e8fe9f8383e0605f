/*
 * Supplies the welcome step's title, description and send-code button label from string resources
 * through the inherited context. The email passed in is only handed to the parent constructor.
 */
package com.renvodex.android.te2.user.viewmodel;

import com.renvodex.android.te2.user.R;

public class AccountVerificationWelcomeViewModel extends AccountVerificationViewModel {
    public AccountVerificationWelcomeViewModel(final String email) {
        super(email);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.te2_user_welcome);
    }

    @Override
    public String getDescription() {
        return getContext().getString(R.string.te2_user_account_verification_welcome_description);
    }

    @Override
    public String getButtonText() {
        return getContext().getString(R.string.te2_user_send_code);
    }
}
