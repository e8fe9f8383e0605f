/*
 * Builds a Facebook login button from a custom layout instead of the SDK button. newInstance
 * stores the email choice under "requestEmail" in the arguments. onCreateView inflates the button,
 * creates the callback manager kept in the inherited callbackManager field, and registers
 * callbacks with the shared LoginManager. A click logs an analytics event and starts login with
 * read permissions. A successful login shows loading, then loads user data by Graph request when
 * email was requested, otherwise by profile.
 */
package com.renvodex.android.te2.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.renvodex.android.te2.user.R;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of {@link FacebookLoginFragment} to create a custom Facebook login button (in place of the standard Facebook button)
 */
public class CustomFacebookLoginFragment extends FacebookLoginFragment {

    public static CustomFacebookLoginFragment newInstance(boolean requestEmailPermission) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("requestEmail", requestEmailPermission);
        CustomFacebookLoginFragment fragment = new CustomFacebookLoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createFacebookLoginButton(inflater, container);

        // Must be set before registerCallback below, which binds the login callbacks to this
        // manager.
        callbackManager = CallbackManager.Factory.create();

        view.setOnClickListener(v -> {
            getAnalyticsManager().registerClickEvent("facebookLogin");
            final List<String> permissions;
            // With email requested the list is ["email", "public_profile"]; otherwise it is only
            // ["public_profile"].
            if (requestEmail) {
                permissions = Arrays.asList("email", "public_profile");
            } else {
                permissions = Arrays.asList("public_profile");
            }
            LoginManager.getInstance().logInWithReadPermissions(this, permissions);
        });

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showLoading();
                AccessToken accessToken = loginResult.getAccessToken();
                // The Graph path receives the full AccessToken; the profile path gets only its
                // token string.
                if (requestEmail) {
                    loadInformationViaGraphRequest(accessToken);
                } else {
                    loadInformationViaProfile(accessToken.getToken());
                }
            }

            @Override
            public void onCancel() {
                getAnalyticsManager().registerCallbackSuccessEvent("facebookLoginFailure");
            }

            @Override
            public void onError(FacebookException error) {
                // Login errors are shown to the user as the exception's localized message.
                showAlert(error.getLocalizedMessage());
            }
        });

        return view;
    }

    @Override
    public View createFacebookLoginButton(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_custom_facebook_login, container, false);
    }
}
