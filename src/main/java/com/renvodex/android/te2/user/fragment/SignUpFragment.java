/*
 * Builds a sign-up form and shows or hides its optional parts (birthday, phone, e-mail opt-in,
 * terms text) according to the module config. It then validates the input through
 * BaseFormViewModel and creates the account. The same config object is captured by the submit
 * listener, so the fields read on submit are the ones that were shown. Every field's error is set
 * or cleared before the form decides whether to send. Success shows the thank-you dialog, which
 * calls SignInActivity.onSignedIn when it is confirmed.
 */
package com.renvodex.android.te2.user.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModuleConfig;
import com.renvodex.android.te2.user.activity.SignInActivity;
import com.renvodex.android.te2.user.databinding.Te2UserFragmentRefSignUpBinding;
import com.renvodex.android.te2.user.model.UserProfile;
import com.renvodex.android.te2.user.util.BirthdayFieldInputManager;
import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.util.PhoneNumberTextWatcher;
import com.renvodex.android.te2.user.viewmodel.BaseFormViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Create an account: names, e-mail, password (with its rule tooltip), and the birthday, phone and
 * e-mail opt-in when the app asks for them. Ends with the thank-you screen.
 */
public class SignUpFragment extends BaseDialogFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Te2UserFragmentRefSignUpBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Te2UserFragmentRefSignUpBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtil.applyToolbarConfig(getUserLayoutProvider().getSignUpToolbarConfig(requireContext()),
                (AppCompatActivity) requireActivity());
        UserModuleConfig config = getUserModuleController().getUserModuleConfig();
        if (config.getShowBirthday()) {
            // The birthday field gets its input handling only when it is shown.
            BirthdayFieldInputManager.setupWithTextInputLayout(binding.dobTextInputLayout);
        } else {
            binding.dobTextInputLayout.setVisibility(View.GONE);
        }
        if (config.getShowPhonePreference()) {
            binding.phoneTextInputEditText.addTextChangedListener(new PhoneNumberTextWatcher());
        } else {
            binding.phoneTextInputLayout.setVisibility(View.GONE);
        }
        binding.dealsAndCouponsCheckbox.setVisibility(config.getShowUserEmailOptin() ? View.VISIBLE : View.GONE);
        if (config.getShowTermsOfService()) {
            // The terms phrase is inserted into the agreement sentence and then linkified by that
            // same text, so tapping the phrase calls openTerms.
            String terms = getString(R.string.te2_user_terms_of_service);
            binding.termsAndConditionsText.setText(CommonUtil.linkify(this::openTerms,
                    new SpannableStringBuilder(getString(R.string.te2_user_terms_agreement, terms)), terms));
            // Without LinkMovementMethod the clickable span would not receive taps.
            binding.termsAndConditionsText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            binding.termsAndConditionsText.setVisibility(View.GONE);
        }
        // The password-rule tooltip starts hidden and is visible only while the password field has
        // focus.
        binding.tooltip.setVisibility(View.GONE);
        binding.passwordEditText.setOnFocusChangeListener((v, hasFocus) ->
                binding.tooltip.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
        binding.submitButton.setOnClickListener(v -> submit(config));
    }

    private void submit(UserModuleConfig config) {
        UserProfile profile = new UserProfile();
        profile.setFirstName(text(binding.firstNameEditText).trim());
        profile.setLastName(text(binding.lastNameEditText).trim());
        profile.setEmail(text(binding.emailEditText).trim());
        // Hidden fields are sent as null rather than as whatever the invisible input holds.
        profile.setBirthday(config.getShowBirthday() ? text(binding.dobTextInputEditText) : null);
        profile.setPhone(config.getShowPhonePreference() ? text(binding.phoneTextInputEditText) : null);
        // Opt-in is true only when the checkbox is shown and checked.
        profile.setEmailOptIn(config.getShowUserEmailOptin() && binding.dealsAndCouponsCheckbox.isChecked());
        BaseFormViewModel form = new BaseFormViewModel(profile, getResources());
        form.setPassword(text(binding.passwordEditText));
        // Tells the form which optional fields are required, matching the fields that are shown.
        form.setRequiredFields(config.getShowBirthday(), config.getShowPhonePreference());

        // All six checks run before the early return, so each field shows its own error, or has an
        // old one cleared, in one pass.
        binding.firstNameEditText.setError(form.isValidFirstName() ? null : getString(R.string.te2_user_error_first_name));
        binding.lastNameEditText.setError(form.isValidLastName() ? null : getString(R.string.te2_user_error_last_name));
        binding.emailEditText.setError(form.isValidEmail() ? null : getString(R.string.te2_user_error_email));
        binding.passwordTextInputLayout.setError(form.isValidPassword() ? null : getString(R.string.te2_user_edit_password_default_error));
        binding.dobTextInputLayout.setError(form.isValidBirthday() ? null : getString(R.string.te2_user_error_birthday));
        binding.phoneTextInputLayout.setError(form.isValidPhone() ? null : getString(R.string.te2_user_error_phone));
        if (!form.hasValidFields()) {
            return;
        }
        // The password is sent separately from the profile, read back from the form.
        disposables.add(getUserModuleController().createAccount(profile, form.getPassword())
                .compose(CommonUtil.applyStreamSchedulers())
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(created -> {
                    ThankYouFragment thankYou = ThankYouFragment.newInstance(ThankYouFragment.MODE_ACCOUNT_CREATED);
                    // Confirming the thank-you dialog ends the flow in SignInActivity; the cast
                    // assumes that host.
                    thankYou.setDialogListener(() -> ((SignInActivity) requireActivity()).onSignedIn());
                    thankYou.show(getParentFragmentManager(), "thankYou");
                }, this::showErrorDialog));
    }

    private void openTerms() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.te2_user_terms_url))));
        } catch (ActivityNotFoundException e) {
            showErrorDialog(e);
        }
    }

    private static String text(android.widget.TextView view) {
        // Returns an empty string for null text, so the trimming and validation in submit never
        // see null.
        return view.getText() == null ? "" : view.getText().toString();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected String getEventKey() {
        return "signUp";
    }
}
