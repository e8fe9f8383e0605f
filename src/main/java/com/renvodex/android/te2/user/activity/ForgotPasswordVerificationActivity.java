/*
 * Reads the e-mail from the intent and binds a view model whose in-page notification shows info,
 * error and discard-confirmation messages. submit checks the code and the new password on the
 * device, and only then calls resetPasswordWithCode. Success shows a thank-you dialog whose close
 * sets RESULT_OK and finishes. Back and the toolbar's Up share one callback that asks before
 * dropping typed text. Server calls sit in a CompositeDisposable that onDestroy clears.
 */
package com.renvodex.android.te2.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.databinding.DataBindingUtil;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModule;
import com.renvodex.android.te2.user.databinding.Te2UserActivityForgotPasswordVerificationBinding;
import com.renvodex.android.te2.user.fragment.ThankYouFragment;
import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModel;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModel.NotificationType;

import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Second step of a forgotten password: the code the server e-mailed and a new password. Ends with
 * RESULT_OK after the thank-you screen.
 */
public class ForgotPasswordVerificationActivity extends BaseActivity {
    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Te2UserActivityForgotPasswordVerificationBinding binding;
    private ForgotPasswordVerificationViewModel viewModel;
    private String email;

    public static Intent createIntent(Context context, String email) {
        return new Intent(context, ForgotPasswordVerificationActivity.class).putExtra(EXTRA_EMAIL, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getStringExtra(EXTRA_EMAIL);
        binding = DataBindingUtil.setContentView(this, R.layout.te2_user_activity_forgot_password_verification);
        CommonUtil.applyToolbarConfig(userLayoutProvider.getForgotPasswordVerificationToolbarConfig(this), this);
        viewModel = new ForgotPasswordVerificationViewModel(getString(R.string.te2_user_code_sent_message, email));
        binding.setVerification(viewModel);
        // The tooltip starts hidden and shows only while the password field has focus.
        binding.tooltip.setVisibility(View.GONE);
        binding.passwordEditText.setOnFocusChangeListener((v, hasFocus) ->
                binding.tooltip.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
        binding.submitButton.setOnClickListener(v -> submit());
        binding.resendTextView.setOnClickListener(v -> resend());
        binding.dismissButton.setOnClickListener(v -> viewModel.dismissNotification());
        // Yes closes the screen without a result, confirming the discard prompt that Back raised;
        // No only hides the notification.
        binding.notificationYesButton.setOnClickListener(v -> finish());
        binding.notificationNoButton.setOnClickListener(v -> viewModel.dismissNotification());
        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // replaces the default Back behavior for the screen's lifetime.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Typed text is only dropped after a yes.
                if (TextUtils.isEmpty(binding.otpEditText.getText()) && TextUtils.isEmpty(binding.passwordEditText.getText())) {
                    finish();
                } else {
                    viewModel.showNotification(NotificationType.CONFIRM, getString(R.string.te2_user_discard_title),
                            getString(R.string.te2_user_discard_message));
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the same back dispatcher, so it also asks before discarding typed text.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    private void submit() {
        // Only the code is trimmed; the password is checked as typed, spaces included.
        String code = binding.otpEditText.getText().toString().trim();
        String password = binding.passwordEditText.getText().toString();
        // Both errors are set before any return, so one press shows every field problem at once,
        // and a field that is now valid has its old error cleared with null.
        binding.otpTextInputLayout.setError(code.isEmpty() ? getString(R.string.te2_user_error_code) : null);
        // The pattern comes from resources and follows the module-wide flag: with
        // isPasswordNoSpecialCharactersRequired true, the no-special-character regex is used.
        // matches requires the whole password to fit it.
        boolean validPassword = Pattern.compile(getString(UserModule.getInstance().isPasswordNoSpecialCharactersRequired()
                ? R.string.te2_user_password_regex_no_special_character : R.string.te2_user_password_regex))
                .matcher(password).matches();
        binding.passwordTextInputLayout.setError(validPassword ? null : getString(R.string.te2_user_edit_password_default_error));
        if (code.isEmpty() || !validPassword) {
            return;
        }
        // The Completable becomes a Single only so one subscribe handles both outcomes; errors go
        // to the in-page notification.
        disposables.add(userModuleController.resetPasswordWithCode(email, code, password)
                .toSingleDefault(true)
                .compose(CommonUtil.applyStreamSchedulers())
                .subscribe(done -> {
                    ThankYouFragment thankYou = ThankYouFragment.newInstance(ThankYouFragment.MODE_PASSWORD_RESET);
                    thankYou.setDialogListener(() -> {
                        setResult(RESULT_OK);
                        finish();
                    });
                    thankYou.show(getSupportFragmentManager(), "thankYou");
                }, this::showError));
    }

    private void resend() {
        // Calls forgotPassword again with the same e-mail, so the server sends a fresh code or
        // temporary password according to enableFullPasswordRecovery.
        disposables.add(userModuleController.forgotPassword(email)
                .toSingleDefault(true)
                .compose(CommonUtil.applyStreamSchedulers())
                .subscribe(sent -> viewModel.showNotification(NotificationType.INFO,
                        getString(R.string.te2_user_sent), getString(R.string.te2_user_code_sent_message, email)),
                        this::showError));
    }

    private void showError(Throwable error) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        viewModel.showNotification(NotificationType.ERROR, getString(R.string.te2_user_error_title),
                String.valueOf(error.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // Disposing pending calls keeps their callbacks from showing dialogs or notifications on a
        // destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
