/*
 * Fills a form from the controller's cached profile, or a blank one, and shows birthday and phone
 * only when the module config asks for them. For a social account it hides the credentials. Saving
 * copies the trimmed names and optional fields onto the cached profile, validates them through
 * UserAccountViewModel, and sends the update while a spinner shows. The completeAccount argument
 * decides how the screen closes: in that mode it ends the hosting activity with a result,
 * otherwise it pops the navigation back stack.
 */
package com.renvodex.android.te2.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModuleConfig;
import com.renvodex.android.te2.user.databinding.Te2UserFragmentGuestProfileBinding;
import com.renvodex.android.te2.user.model.UserProfile;
import com.renvodex.android.te2.user.util.BirthdayFieldInputManager;
import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.util.PhoneNumberTextWatcher;
import com.renvodex.android.te2.user.viewmodel.UserAccountViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The signed-in person's profile: names, birthday and phone can be changed; the e-mail is shown,
 * the password is changed on its own screen. Also completes an incomplete account.
 */
public class EditProfileFragment extends BaseSupportFragment {
    /**
     * Set by newInstance; IncompleteAccountActivity passes true.
     */
    public static final String ARG_COMPLETE_ACCOUNT = "completeAccount";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Te2UserFragmentGuestProfileBinding binding;

    public static EditProfileFragment newInstance(boolean completeAccount) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_COMPLETE_ACCOUNT, completeAccount);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isCompletingAccount() {
        // No arguments means normal edit mode, for example for a fragment created without
        // newInstance.
        return getArguments() != null && getArguments().getBoolean(ARG_COMPLETE_ACCOUNT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Te2UserFragmentGuestProfileBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserModuleConfig config = getUserModuleController().getUserModuleConfig();
        UserProfile profile = getUserModuleController().getCachedProfile();
        if (profile == null) {
            // A blank profile lets the form bind when nothing is cached.
            profile = new UserProfile();
        }
        UserAccountViewModel viewModel = new UserAccountViewModel(profile, getResources());
        binding.firstNameEditText.setText(profile.getFirstName());
        binding.lastNameEditText.setText(profile.getLastName());
        if (viewModel.isSocialAccount()) {
            binding.credentialLayout.setVisibility(View.GONE);
            binding.signedInWithFBText.setVisibility(View.VISIBLE);
        } else {
            binding.signedInWithFBText.setVisibility(View.GONE);
            binding.emailFieldText.setText(profile.getEmail());
            binding.passwordFieldText.setText(viewModel.getPassword());
        }
        // The password has its own screen in the navigation graph, not while completing an account.
        binding.editPasswordLink.setVisibility(isCompletingAccount() ? View.GONE : View.VISIBLE);
        binding.editPasswordLink.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.editPasswordFragment));
        // save() checks these same flags, so a hidden field's text is never copied onto the
        // profile.
        if (config.getShowBirthday()) {
            binding.dobTextInputEditText.setText(profile.getBirthday());
            BirthdayFieldInputManager.setupWithTextInputLayout(binding.dobTextInputLayout);
        } else {
            binding.dobTextInputLayout.setVisibility(View.GONE);
            binding.dobHelp.setVisibility(View.GONE);
        }
        if (config.getShowPhonePreference()) {
            binding.phoneTextInputEditText.setText(profile.getPhone());
            binding.phoneTextInputEditText.addTextChangedListener(new PhoneNumberTextWatcher());
        } else {
            binding.phoneTextInputLayout.setVisibility(View.GONE);
        }
        binding.saveButton.setOnClickListener(v -> save(config));
    }

    private void save(UserModuleConfig config) {
        // Starting from the cached profile carries the fields the form does not show, such as the
        // e-mail and uuid, into the update.
        UserProfile cached = getUserModuleController().getCachedProfile();
        UserProfile profile = cached != null ? cached : new UserProfile();
        profile.setFirstName(binding.firstNameEditText.getText().toString().trim());
        profile.setLastName(binding.lastNameEditText.getText().toString().trim());
        if (config.getShowBirthday()) {
            String birthday = binding.dobTextInputEditText.getText().toString();
            // An empty field becomes null, so clearing it removes the value instead of saving an
            // empty string.
            profile.setBirthday(TextUtils.isEmpty(birthday) ? null : birthday);
        }
        if (config.getShowPhonePreference()) {
            String phone = binding.phoneTextInputEditText.getText().toString();
            profile.setPhone(TextUtils.isEmpty(phone) ? null : phone);
        }
        UserAccountViewModel viewModel = new UserAccountViewModel(profile, getResources());
        viewModel.setFormEditable(true);
        viewModel.setRequiredFields(config.getShowBirthday(), config.getShowPhonePreference());
        // Each layout's error is set or cleared on every save, so errors from an earlier attempt
        // disappear once they are fixed.
        binding.firstNameInputLayout.setError(viewModel.isValidFirstName() ? null : getString(R.string.te2_user_error_first_name));
        binding.lastNameInputLayout.setError(viewModel.isValidLastName() ? null : getString(R.string.te2_user_error_last_name));
        binding.dobTextInputLayout.setError(viewModel.isValidBirthday() ? null : getString(R.string.te2_user_error_birthday));
        binding.phoneTextInputLayout.setError(viewModel.isValidPhone() ? null : getString(R.string.te2_user_error_phone));
        // All four checks run and show their errors before this single stop, so the person sees
        // every invalid field at once.
        if (!viewModel.hasValidFields()) {
            return;
        }
        // doOnSubscribe and doFinally wrap the request with the spinner on both success and error;
        // a success closes with saved set to true.
        disposables.add(getUserModuleController().updateProfile(profile)
                .compose(CommonUtil.applyStreamSchedulers())
                .doOnSubscribe(d -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(saved -> close(true), this::showErrorDialog));
    }

    /** Back press from the app's navigation: leaves the profile unsaved. */
    public void allowBackPress() {
        // Leaving without saving gives RESULT_CANCELED when completing an account; otherwise it
        // just pops back.
        close(false);
    }

    private void close(boolean saved) {
        if (isCompletingAccount()) {
            // The result tells whoever started the hosting activity whether the account was
            // completed.
            requireActivity().setResult(saved ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED);
            requireActivity().finish();
        } else {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing drops a pending save so its callbacks do not run against a destroyed view; the
        // spinner is also dismissed in the base onDestroy.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalyticsManager().registerPageViewEvent("editProfile", null);
    }
}
