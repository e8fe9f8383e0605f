package com.renvodex.android.te2.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.util.CommonUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the Facebook sign-in button: the Facebook SDK signs the person in at Facebook, then the
 * Facebook access token is exchanged for the app's session. The host hears of it through the
 * fragment result {@link #RESULT_SIGNED_IN}.
 */
public abstract class FacebookLoginFragment extends BaseDialogFragment {
    public static final String RESULT_SIGNED_IN = "facebookSignedIn";

    protected CallbackManager callbackManager;
    protected boolean requestEmail;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestEmail = getArguments() != null && getArguments().getBoolean("requestEmail");
        // The SDK reads the app id from the manifest; it is started here, where it is first needed.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(requireContext().getApplicationContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFacebookLoginButton(inflater, container);
    }

    /** The button; the default is the Facebook SDK's own. */
    public View createFacebookLoginButton(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_facebook_login, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Reads the e-mail the person allowed from the Graph API, then signs in. */
    protected void loadInformationViaGraphRequest(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            if (response.getError() != null) {
                hideLoading();
                showAlert(response.getError().getErrorMessage());
            } else {
                loadInformationViaProfile(accessToken.getToken());
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /** Signs in to the app with the Facebook access token. */
    protected void loadInformationViaProfile(String token) {
        disposables.add(getUserModuleController().signInWithFacebook(token)
                .compose(CommonUtil.applyStreamSchedulers())
                .doFinally(this::hideLoading)
                .subscribe(profile -> getParentFragmentManager().setFragmentResult(RESULT_SIGNED_IN, new Bundle()),
                        this::showErrorDialog));
    }

    protected void showAlert(String message) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.te2_user_facebook_sign_in_failed)
                .setMessage(message)
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /** The button is part of another screen and sends no page view of its own. */
    @Override
    protected String getEventKey() {
        return null;
    }
}
