/*
 * Binds the code-entry view to a view model that holds the e-mail, with this activity as
 * presenter. A submitted code goes to verifyEmail, which also refreshes the cached profile. On
 * success a thank-you dialog opens, and only its listener sets RESULT_OK and finishes, so the
 * caller gets the result after the dialog closes. Errors appear in the base class's dialog.
 */
package com.renvodex.android.te2.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.fragment.ThankYouFragment;
import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.view.AccountVerificationCodeEntryViewBinding;
import com.renvodex.android.te2.user.viewmodel.AccountVerificationCodeEntryViewModel;

/**
 * Second verification step: the code from the e-mail. Ends with RESULT_OK once the server
 * accepted it and the thank-you screen was closed.
 */
public class AccountVerificationCodeEntryActivity extends AccountVerificationActivity
        implements AccountVerificationCodeEntryViewBinding.Presenter {

    public static Intent createIntent(Context context, String email) {
        return createIntent(context, AccountVerificationCodeEntryActivity.class, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById finds the root because super.onCreate has already set the verification
        // layout.
        new AccountVerificationCodeEntryViewBinding(findViewById(R.id.accountVerificationRoot),
                new AccountVerificationCodeEntryViewModel(getEmail()), this);
    }

    @Override
    protected void onSendEmailSuccess() {
        // Replaces the base's empty hook with a toast that names the address the code went to.
        Toast.makeText(this, getString(R.string.te2_user_code_sent_message, getEmail()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendCodePressed(String code) {
        disposables.add(userModuleController.verifyEmail(code)
                .toSingleDefault(true)
                .compose(CommonUtil.applyStreamSchedulers())
                .subscribe(verified -> {
                    ThankYouFragment thankYou = ThankYouFragment.newInstance(ThankYouFragment.MODE_ACCOUNT_VERIFIED);
                    thankYou.setDialogListener(() -> {
                        // RESULT_OK is set only here, so leaving without a verified code returns
                        // RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    });
                    thankYou.show(getSupportFragmentManager(), "thankYou");
                }, this::showError));
    }
}
