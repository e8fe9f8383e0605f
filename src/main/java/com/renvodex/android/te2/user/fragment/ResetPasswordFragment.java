/*
 * Checks the temporary password and a new password on the device, asks the controller to replace
 * the one with the other, then signs in with the new password. Success shows the thank-you dialog,
 * whose listener calls back into SignInActivity, so the host must be that activity. The e-mail
 * comes from the arguments set by newInstance.
 */
package com.renvodex.android.te2.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModule;
import com.renvodex.android.te2.user.activity.SignInActivity;
import com.renvodex.android.te2.user.databinding.Te2UserFragmentResetPasswordBinding;
import com.renvodex.android.te2.user.util.CommonUtil;

import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Replaces the temporary password the server e-mailed with one of the person's own, then signs in
 * with it.
 */
public class ResetPasswordFragment extends BaseDialogFragment {
    private static final String ARG_EMAIL = "email";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Te2UserFragmentResetPasswordBinding binding;

    public static ResetPasswordFragment newInstance(String email) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Te2UserFragmentResetPasswordBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.applyToolbarConfig(getUserLayoutProvider().getResetPasswordToolbarConfig(requireContext()),
                (AppCompatActivity) requireActivity());
        binding.forgotPasswordSaveButton.setOnClickListener(v -> save());
    }

    private void save() {
        // requireArguments throws if the fragment was made without arguments, so create it through
        // newInstance.
        String email = requireArguments().getString(ARG_EMAIL);
        String temporaryPassword = binding.temporaryPasswordEditText.getText().toString();
        String newPassword = binding.newPasswordEditText.getText().toString();
        // matches needs the whole new password to fit the rule. Which rule applies depends on the
        // module's no-special-characters setting.
        boolean validPassword = Pattern.compile(getString(UserModule.getInstance().isPasswordNoSpecialCharactersRequired()
                ? R.string.te2_user_password_regex_no_special_character : R.string.te2_user_password_regex))
                .matcher(newPassword).matches();
        // Both errors are set before the early return, so one tap marks every bad field and clears
        // the error on any field that has been fixed.
        binding.temporaryPasswordTextInputLayout.setError(TextUtils.isEmpty(temporaryPassword)
                ? getString(R.string.te2_user_error_temporary_password) : null);
        binding.newPasswordTextInputLayout.setError(validPassword ? null : getString(R.string.te2_user_edit_password_default_error));
        if (TextUtils.isEmpty(temporaryPassword) || !validPassword) {
            return;
        }
        // andThen starts the sign-in only after the reset completes. A failure in either step
        // skips the rest and goes to showErrorDialog.
        disposables.add(getUserModuleController().resetTemporaryPassword(email, temporaryPassword, newPassword)
                .andThen(getUserModuleController().signIn(email, newPassword))
                .compose(CommonUtil.applyStreamSchedulers())
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(profile -> {
                    ThankYouFragment thankYou = ThankYouFragment.newInstance(ThankYouFragment.MODE_PASSWORD_RESET);
                    // Confirming the dialog ends the flow through the activity; the cast fails
                    // under any other host.
                    thankYou.setDialogListener(() -> ((SignInActivity) requireActivity()).onSignedIn());
                    thankYou.show(getParentFragmentManager(), "thankYou");
                }, this::showErrorDialog));
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops a late response from opening a dialog for a view that is gone.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected String getEventKey() {
        return "resetPassword";
    }
}
