/*
 * Shared base of the verification screens: it sets the layout from the provider and keeps the
 * e-mail passed through createIntent. On request it asks the controller to send a verification
 * e-mail, reporting success through the onSendEmailSuccess hook and failure in a dialog.
 * Subclasses add their subscriptions to the same CompositeDisposable, which onDestroy clears.
 */
package com.renvodex.android.te2.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.view.AccountVerificationViewBinding;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the e-mail verification screens: shows the layout and asks the server to e-mail a
 * verification code.
 */
public abstract class AccountVerificationActivity extends BaseActivity implements AccountVerificationViewBinding.Presenter {
    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subclasses pass their own class, so every screen is started with the e-mail under the same
     * extra.
     */
    public static Intent createIntent(Context context, Class<? extends AccountVerificationActivity> activityClass, String email) {
        return new Intent(context, activityClass).putExtra(EXTRA_EMAIL, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(userLayoutProvider.getAccountVerificationLayoutId());
    }

    public String getEmail() {
        return getIntent().getStringExtra(EXTRA_EMAIL);
    }

    @Override
    public void onRequestSendEmail() {
        // toSingleDefault(true) only converts the Completable so one subscribe handles success and
        // error; the emitted value is not read.
        disposables.add(userModuleController.sendVerificationEmail()
                .toSingleDefault(true)
                .compose(CommonUtil.applyStreamSchedulers())
                .subscribe(sent -> onSendEmailSuccess(), this::showError));
    }

    /** The code is on its way. */
    protected void onSendEmailSuccess() {
    }

    protected void showError(Throwable error) {
        new AlertDialog.Builder(this)
                .setMessage(error.getMessage())
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending requests, so their callbacks no longer run after the screen is
        // gone.
        disposables.clear();
        super.onDestroy();
    }
}
