/*
 * Sends the person's e-mail to the controller's forgot-password request, then either opens the
 * verification screen or shows a notice that a temporary password was sent. Which of the two
 * happens is set by a module flag read when the view is made, and the same flag chooses the
 * message above the form. The verification screen is started for a result, and only an OK result
 * closes this screen. close pops the back stack when there is an entry and finishes the activity
 * otherwise. Pending requests are dropped when the view is destroyed.
 */
package com.renvodex.android.te2.user.fragment;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.activity.ForgotPasswordVerificationActivity;
import com.renvodex.android.te2.user.activity.SignInActivity;
import com.renvodex.android.te2.user.databinding.Te2UserDefaultForgotPasswordBinding;
import com.renvodex.android.te2.user.util.CommonUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Asks the server to e-mail a way back into the account: a code to enter with a new password
 * (full password recovery), or else a temporary password to sign in with.
 */
public class ForgotPasswordFragment extends BaseDialogFragment {
    /**
     * Request code that onActivityResult matches to recognise the verification screen's answer.
     */
    private static final int REQUEST_VERIFICATION = 2001;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Te2UserDefaultForgotPasswordBinding binding;
    /**
     * Set in onViewCreated, so submit and the success branch only read it once the view exists.
     */
    private boolean fullRecovery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Te2UserDefaultForgotPasswordBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.applyToolbarConfig(getUserLayoutProvider().getForgotPasswordToolbarConfig(requireContext()),
                (AppCompatActivity) requireActivity());
        fullRecovery = getUserModuleController().getUserModuleConfig().getEnableFullPasswordRecovery();
        binding.forgotPasswordMessage.setText(fullRecovery
                ? R.string.te2_user_forgot_password_message_code : R.string.te2_user_forgot_password_message_temporary);
        // Fills the field with the e-mail the sign-in screen passed along, when there is one.
        String email = requireActivity().getIntent().getStringExtra(SignInActivity.EXTRA_EMAIL);
        if (email != null) {
            binding.emailInput.setText(email);
        }
        binding.submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Spaces around the text are removed before matching, because the address pattern would
        // reject them.
        String email = binding.emailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.textInputLayoutEmail.setError(getString(R.string.te2_user_error_email));
            return;
        }
        // Clears an error left by an earlier invalid attempt.
        binding.textInputLayoutEmail.setError(null);
        // The request yields no value, so toSingleDefault turns its completion into the e-mail
        // itself. doFinally hides the loading state on success, on error and on disposal alike.
        disposables.add(getUserModuleController().forgotPassword(email)
                .toSingleDefault(email)
                .compose(CommonUtil.applyStreamSchedulers())
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(sent -> {
                    if (fullRecovery) {
                        // With full recovery the code is entered on the verification screen, which
                        // is given the e-mail. Its OK result comes back to onActivityResult.
                        startActivityForResult(ForgotPasswordVerificationActivity.createIntent(requireContext(), email),
                                REQUEST_VERIFICATION);
                    } else {
                        // Otherwise only a notice is shown, and confirming it returns to sign-in
                        // through close.
                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.forgot_password)
                                .setMessage(getString(R.string.te2_user_temporary_password_sent, email))
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> close())
                                .show();
                    }
                }, this::showErrorDialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new password is set: back to the sign-in screen.
        if (requestCode == REQUEST_VERIFICATION && resultCode == android.app.Activity.RESULT_OK) {
            close();
        }
    }

    /** Back to the sign-in screen, or out when this screen was opened on its own. */
    private void close() {
        // A back stack entry means this screen was pushed over another one. With no entry,
        // finishing the activity is the only way back.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late response from touching a binding whose view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected String getEventKey() {
        return "forgotPassword";
    }
}
