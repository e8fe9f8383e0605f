/*
 * Guest version of the account screen. Its buttons open SignInActivity for a result, an optional
 * Facebook button lives in a child fragment, and plugin rows fill a list. An OK result from the
 * activity and the Facebook fragment's result both lead to showAccount, which replaces this screen
 * with the account overview. When the sign-in prompt opened the screen, the controller is told
 * true once, on first creation, and false when the screen goes away without a sign-in.
 */
package com.renvodex.android.te2.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.activity.SignInActivity;
import com.renvodex.android.te2.user.databinding.FragmentPreSignInBinding;
import com.renvodex.android.te2.user.databinding.Te2UserLayoutSocialSignInContainerBinding;

/**
 * The "Me" screen of a guest: sign in, sign up, Facebook sign-in when the app offers it, and the
 * sections other modules offer guests.
 */
public class PreSignInFragment extends BaseSupportFragment {
    public static final String ARG_FROM_SIGN_IN_PROMPT = "isFromSignInPrompt";
    public static final String ARG_OPEN_SIGN_UP = "openSignUp";
    /**
     * Request code that onActivityResult checks.
     */
    private static final int REQUEST_SIGN_IN = 1;
    private FragmentPreSignInBinding binding;

    /** True when the app's sign-in prompt opened this screen. */
    public boolean isFromSignInPrompt() {
        return getArguments() != null && getArguments().getBoolean(ARG_FROM_SIGN_IN_PROMPT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks are skipped when saved state is restored, so a rotation neither reports the
        // prompt again nor reopens sign-up.
        if (savedInstanceState == null && isFromSignInPrompt()) {
            getUserModuleController().onSignInNotification(true);
        }
        if (savedInstanceState == null && getArguments() != null && getArguments().getBoolean(ARG_OPEN_SIGN_UP)) {
            startSignIn(SignInActivity.SCREEN_SIGN_UP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPreSignInBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.signInButton.setOnClickListener(v -> {
            getAnalyticsManager().registerClickEvent("signIn");
            // A null screen leaves the choice of first screen to SignInActivity.
            startSignIn(null);
        });
        binding.signUpButton.setOnClickListener(v -> {
            getAnalyticsManager().registerClickEvent("signUp");
            startSignIn(SignInActivity.SCREEN_SIGN_UP);
        });
        if (getUserModuleController().getUserModuleConfig().getShowFacebookSignin()) {
            binding.socialSignInViewStub.setLayoutResource(R.layout.te2_user_layout_social_sign_in_container);
            Te2UserLayoutSocialSignInContainerBinding social =
                    Te2UserLayoutSocialSignInContainerBinding.bind(binding.socialSignInViewStub.inflate());
            // After recreation the child fragment manager restores the Facebook fragment by
            // itself. Adding it again would put a second one in the container.
            if (getChildFragmentManager().findFragmentById(R.id.facebook_login_container) == null) {
                getChildFragmentManager().beginTransaction()
                        .add(social.facebookLoginContainer.getId(), CustomFacebookLoginFragment.newInstance(true))
                        .commit();
            }
            // The Facebook fragment posts its result to its parent fragment manager, which is this
            // fragment's child manager. Tying the listener to the view lifecycle removes it
            // together with the view.
            getChildFragmentManager().setFragmentResultListener(FacebookLoginFragment.RESULT_SIGNED_IN,
                    getViewLifecycleOwner(), (key, result) -> showAccount());
        }
        binding.pluginRecyclerViewSignIn.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.pluginRecyclerViewSignIn.setAdapter(new PluginAdapter(this,
                getUserModuleController().getPluginProvider().getPlugins(false)));
    }

    private void startSignIn(String screen) {
        startActivityForResult(SignInActivity.createIntent(requireContext(), screen), REQUEST_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN && resultCode == Activity.RESULT_OK) {
            showAccount();
        }
    }

    private void showAccount() {
        // Popping up to this screen, inclusive, removes it, so Back from the account overview does
        // not return to the guest screen.
        NavHostFragment.findNavController(this).navigate(R.id.accountOverviewFragment, null,
                new NavOptions.Builder().setPopUpTo(R.id.preSignInFragment, true).build());
    }

    @Override
    public void onDestroy() {
        // Left without signing in after the prompt opened it.
        if (isFromSignInPrompt() && !requireActivity().isChangingConfigurations()
                && !getUserModuleController().isSignedIn()) {
            getUserModuleController().onSignInNotification(false);
        }
        super.onDestroy();
    }
}
