/*
 * Reads the e-mail and password, checks that neither is empty and calls the controller's sign-in;
 * success hands over to SignInActivity.onSignedIn. Failures go one of three ways. A required
 * password change opens the reset screen with the same e-mail, a SignInFailedException shows its
 * message inline, and any other error goes to the error dialog. The forgot-password and sign-up
 * buttons also go through the host activity, so the fragment must live in SignInActivity.
 */
package com.renvodex.android.te2.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.android.te2.user.activity.SignInActivity;
import com.renvodex.android.te2.user.api.SignInFailedException;
import com.renvodex.android.te2.user.api.webservice.UserWebService;
import com.renvodex.android.te2.user.databinding.EnterAsGuestButtonBinding;
import com.renvodex.android.te2.user.databinding.FragmentSignInBinding;
import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.util.PasswordToggleTextWatcher;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sign in with e-mail and password. A wrong pair shows the server's message above the form; a
 * temporary password leads to the reset-password screen.
 */
public class SignInFragment extends BaseDialogFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private FragmentSignInBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSignInBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.applyToolbarConfig(getUserLayoutProvider().getSignInToolbarConfig(requireContext()),
                (AppCompatActivity) requireActivity());
        // A title extra means another feature asked for the sign-in.
        String title = requireActivity().getIntent().getStringExtra(SignInActivity.ARG_SIGN_IN_TITLE);
        if (title != null) {
            // A feature asked for the sign-in: say why, and let the person go on as a guest.
            binding.textViewSubtitle.setText(title);
            binding.enterAsGuestViewStub.setLayoutResource(com.renvodex.android.te2.user.R.layout.enter_as_guest_button);
            EnterAsGuestButtonBinding guest = EnterAsGuestButtonBinding.bind(binding.enterAsGuestViewStub.inflate());
            // Going on as a guest just finishes the activity, without setting a result.
            guest.enterAsGuestButton.setOnClickListener(v -> requireActivity().finish());
        }
        binding.signInPasswordEditText.addTextChangedListener(
                new PasswordToggleTextWatcher(binding.signInPasswordTextInputLayout));
        binding.signInButton.setOnClickListener(v -> signIn());
        binding.forgotPasswordButton.setOnClickListener(v -> {
            getAnalyticsManager().registerClickEvent("forgotPassword");
            signInActivity().showForgotPassword();
        });
        binding.signUpButton.setOnClickListener(v -> signInActivity().showSignUp());
    }

    private void signIn() {
        // The e-mail is trimmed, while the password is used exactly as typed.
        String email = binding.signInEmailEditText.getText().toString().trim();
        String password = binding.signInPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showError(getString(com.renvodex.android.te2.user.R.string.te2_user_sign_in_missing_fields));
            return;
        }
        // Hides any earlier inline error before the new attempt.
        binding.errorTextView.setVisibility(View.GONE);
        CommonUtil.dismissKeyboard(requireActivity());
        disposables.add(getUserModuleController().signIn(email, password)
                .compose(CommonUtil.applyStreamSchedulers())
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(profile -> signInActivity().onSignedIn(), error -> {
                    // The e-mail is passed on so the reset screen can use it together with the
                    // temporary password.
                    if (error instanceof UserWebService.PasswordChangeRequiredException) {
                        signInActivity().showResetPassword(email);
                    } else if (error instanceof SignInFailedException) {
                        // The server's message appears above the form instead of in a dialog.
                        showError(error.getMessage());
                    } else {
                        showErrorDialog(error);
                    }
                }));
    }

    private void showError(String message) {
        binding.errorTextView.setText(message);
        binding.errorTextView.setVisibility(View.VISIBLE);
    }

    private SignInActivity signInActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        return (SignInActivity) requireActivity();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected String getEventKey() {
        return "signIn";
    }
}
