/*
 * Welcome step of account verification. It binds a view model built from the email to the root
 * view. When the parent's email-sent hook fires, it opens the code-entry screen for a result. That
 * result code is passed straight back to this screen's caller and the screen closes, while back
 * press reports RESULT_CANCELED.
 */
package com.renvodex.android.te2.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.AccountVerificationWelcomeViewBinding;
import com.renvodex.android.te2.user.viewmodel.AccountVerificationWelcomeViewModel;

public class AccountVerificationWelcomeActivity extends AccountVerificationActivity
        implements AccountVerificationWelcomeViewBinding.Presenter {

    private static final int REQUEST_CODE_CODE_ENTRY = 1001;

    public static Intent createIntent(Context context, String email) {
        return createIntent(context, AccountVerificationWelcomeActivity.class, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = findViewById(R.id.accountVerificationRoot);
        // The binding is not kept in a field; it receives this activity as its presenter.
        new AccountVerificationWelcomeViewBinding(view, new AccountVerificationWelcomeViewModel(getEmail()), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the parent; only code-entry results close this screen.
        if (requestCode == REQUEST_CODE_CODE_ENTRY) {
            // forward result from the code entry activity
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onSendEmailSuccess() {
        Intent intent = AccountVerificationCodeEntryActivity.createIntent(this, getEmail());
        startActivityForResult(intent, REQUEST_CODE_CODE_ENTRY);
    }
}
