/*
 * Wires a data-bound EditPasswordViewModel to a DefaultEditPasswordUiDelegate that does the work,
 * with this fragment as the delegate's container for loading, errors, discarding and finishing. A
 * property callback updates the save button whenever either password field changes. Back presses
 * go to the delegate while the view exists, and the delegate is suspended when the view is
 * destroyed.
 */
package com.renvodex.android.te2.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Observable;
import androidx.navigation.fragment.NavHostFragment;

import com.renvodex.android.te2.user.BR;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.activity.SignInActivity;
import com.renvodex.android.te2.user.databinding.Te2UserFragmentEditPasswordBinding;
import com.renvodex.android.te2.user.viewmodel.DefaultEditPasswordUiDelegate;
import com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel;

/**
 * Change the password of the signed-in account: the current one and a new one that meets the
 * password rule. Save is enabled while the form is valid.
 */
public class EditPasswordFragment extends BaseSupportFragment implements DefaultEditPasswordUiDelegate.ViewContainer {
    private Te2UserFragmentEditPasswordBinding binding;
    private DefaultEditPasswordUiDelegate delegate;
    private boolean finished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Te2UserFragmentEditPasswordBinding.inflate(inflater, container, false);
        EditPasswordViewModel viewModel = new EditPasswordViewModel.Builder(requireContext()).build();
        delegate = new DefaultEditPasswordUiDelegate(viewModel, this, getUserModuleController());
        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Only the two text properties count, so the callback's own change to the
                // reset-button property does not recompute it.
                if (propertyId == BR.currentPasswordText || propertyId == BR.newPasswordText) {
                    viewModel.setResetButtonEnabled(viewModel.isFormValid());
                }
            }
        });
        binding.setViewModel(viewModel);
        binding.setDelegate(delegate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is tied to the view lifecycle owner, so it is removed with the view and
        // each recreated view registers just one.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                delegate.onUpNavigation();
            }
        });
    }

    /**
     * Overridden as public so the delegate's ViewContainer can reach the base class's protected
     * spinner.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onForgotPasswordRequested(CharSequence email) {
        // The e-mail goes in EXTRA_EMAIL to the forgotten-password screen of a new SignInActivity.
        startActivity(SignInActivity.createIntent(requireContext(), SignInActivity.SCREEN_FORGOT_PASSWORD)
                .putExtra(SignInActivity.EXTRA_EMAIL, email.toString()));
    }

    /** Called after a change and after leaving an untouched form. */
    @Override
    public void onRequestFinish() {
        // The flag stops a second call, for example after both a change and a back press, from
        // popping the back stack twice.
        if (finished) {
            return;
        }
        finished = true;
        // The toast appears only for a form that passes isFormValid; a form that fails the check
        // pops without one.
        if (binding.getViewModel() != null && binding.getViewModel().isFormValid()) {
            Toast.makeText(requireContext(), R.string.te2_user_password_changed, Toast.LENGTH_SHORT).show();
        }
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public void handleError(Throwable throwable) {
        showErrorDialog(throwable);
    }

    @Override
    public void onDiscardChangesAttempt() {
        // Confirming pops the back stack directly, without onRequestFinish and its finished flag.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.te2_user_discard_title)
                .setMessage(R.string.te2_user_discard_message)
                .setPositiveButton(R.string.te2_user_yes, (dialog, which) -> NavHostFragment.findNavController(this).popBackStack())
                .setNegativeButton(R.string.te2_user_no, null)
                .show();
    }

    @Override
    public void onDestroyView() {
        // Paired with onCreateView, which builds a new delegate for each view.
        delegate.suspend();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalyticsManager().registerPageViewEvent("editPassword", null);
    }
}
