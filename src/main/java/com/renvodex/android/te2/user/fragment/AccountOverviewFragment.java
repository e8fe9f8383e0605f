/*
 * Builds the account screen from one layout plus inflated pieces: a header at index 0, a
 * verify-email button at index 1, plugin sections in a RecyclerView and a sign-out button appended
 * last. The cached profile fills the screen in onViewCreated, and each onResume fetches a fresh
 * profile that refreshes it. An OK result from the verification activity hides the button, and
 * sign-out navigates to the pre-sign-in screen.
 */
package com.renvodex.android.te2.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.activity.AccountVerificationWelcomeActivity;
import com.renvodex.android.te2.user.databinding.Te2UserFragmentAccountOverviewBinding;
import com.renvodex.android.te2.user.databinding.Te2UserItemButtonBinding;
import com.renvodex.android.te2.user.databinding.Te2UserPageHeaderBinding;
import com.renvodex.android.te2.user.model.UserProfile;
import com.renvodex.android.te2.user.util.CommonUtil;
import com.renvodex.android.te2.user.viewmodel.UserAccountViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The "Me" screen of a signed-in person: greeting, edit-profile link, e-mail verification while
 * the address is unverified, the other modules' sections, and sign-out.
 */
public class AccountOverviewFragment extends BaseSupportFragment {
    /**
     * Ties the verification activity's result back to this fragment in onActivityResult.
     */
    private static final int REQUEST_VERIFY_EMAIL = 3;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Te2UserFragmentAccountOverviewBinding binding;
    private Te2UserPageHeaderBinding header;
    private Te2UserItemButtonBinding verifyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Te2UserFragmentAccountOverviewBinding.inflate(inflater, container, false);
        header = Te2UserPageHeaderBinding.inflate(inflater, binding.accountOverviewRoot, false);
        // Indexes 0 and 1 put the header and the verify button before the layout's own children;
        // the sign-out button is appended after all of them.
        binding.accountOverviewRoot.addView(header.getRoot(), 0);
        verifyButton = Te2UserItemButtonBinding.inflate(inflater, binding.accountOverviewRoot, false);
        verifyButton.itemButton.setText(R.string.te2_user_verify_email);
        binding.accountOverviewRoot.addView(verifyButton.getRoot(), 1);
        Te2UserItemButtonBinding signOut = Te2UserItemButtonBinding.inflate(inflater, binding.accountOverviewRoot, true);
        signOut.itemButton.setText(R.string.te2_user_sign_out);
        signOut.itemButton.setOnClickListener(v -> signOut());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header.overviewEditProfileLink.setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.editProfileFragment));
        binding.pluginRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.pluginRecyclerView.setAdapter(new PluginAdapter(this,
                getUserModuleController().getPluginProvider().getPlugins(true)));
        // The cached profile may be null; show() then returns, and the views keep their inflated
        // state until the fetch in onResume.
        show(getUserModuleController().getCachedProfile());
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnalyticsManager().registerPageViewEvent("accountOverview", null);
        // The profile is fetched on every resume, so returning from the edit or verification
        // screens shows current data. The subscription is dropped in onDestroyView.
        disposables.add(getUserModuleController().fetchProfile()
                .compose(CommonUtil.applyStreamSchedulers())
                .subscribe(this::show, error -> { /* the cached profile stays on screen */ }));
    }

    private void show(@Nullable UserProfile profile) {
        if (profile == null) {
            return;
        }
        String name = new UserAccountViewModel(profile, getResources()).getTitle();
        header.overviewGreetingText.setText(getString(R.string.te2_user_greeting, name));
        // Example: an e-mail that is set and unverified shows the button; an empty e-mail or a
        // verified one hides it.
        boolean unverified = !TextUtils.isEmpty(profile.getEmail()) && !profile.isEmailVerified();
        verifyButton.itemButton.setVisibility(unverified ? View.VISIBLE : View.GONE);
        // The listener is set again on each show(), so it opens verification for the latest
        // profile's e-mail.
        verifyButton.itemButton.setOnClickListener(v -> startActivityForResult(
                AccountVerificationWelcomeActivity.createIntent(requireContext(), profile.getEmail()), REQUEST_VERIFY_EMAIL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY_EMAIL && resultCode == Activity.RESULT_OK) {
            // The button is hidden at once; the fetch in the following onResume sets it again from
            // the server's profile.
            verifyButton.itemButton.setVisibility(View.GONE);
        }
    }

    private void signOut() {
        getAnalyticsManager().registerClickEvent("signOut");
        getUserModuleController().signOut();
        // Popping up to and including this screen stops back from returning to the signed-out
        // account view.
        NavHostFragment.findNavController(this).navigate(R.id.preSignInFragment, null,
                new NavOptions.Builder().setPopUpTo(R.id.accountOverviewFragment, true).build());
    }

    @Override
    public void onDestroyView() {
        // clear() rather than dispose() keeps this field's container usable when the view is
        // created again.
        disposables.clear();
        super.onDestroyView();
    }
}
