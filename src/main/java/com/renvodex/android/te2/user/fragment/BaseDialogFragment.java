/*
 * Supplies dialog fragments with injected services, a loading indicator, and error and analytics
 * helpers. onCreate injects the controller, layout provider and analytics manager through the
 * package-private setters, and onViewCreated wraps the subclass's view in a loading layout whose
 * overlay is kept in loadingContainer. A resource flag decides whether showLoading and hideLoading
 * toggle that overlay or a separate blocking dialog; the dialog is created once, reused, and
 * dismissed in onDestroy. Each onResume logs a page view named by getEventKey.
 */
package com.renvodex.android.te2.user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AlertDialog;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.analytics.UsersPayload;
import com.renvodex.android.te2.user.dagger.Dagger;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;
import com.renvodex.te2.core.auth.model.error.AuthException;
import com.renvodex.te2.core.util.DialogUtils;
import com.renvodex.te2.core.util.Views;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import javax.inject.Inject;

/**
 * {@link BaseDialogFragment} is the base class used for all dialog fragments within the module.
 */
public abstract class BaseDialogFragment extends RxDialogFragment {
    private UserModuleController userModuleController;
    private UserLayoutProvider userLayoutProvider;
    private AnalyticsManager analyticsManager;

    private View loadingContainer;
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection follows super.onCreate, so the getters return null before this point.
        Dagger.getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewParent parent = view.getParent();
        // When the view has no ViewGroup parent, no wrapper is inserted and loadingContainer stays
        // null, so showLoading in non-blocking mode does nothing.
        if (parent instanceof ViewGroup) {
            insertLoadingContainer(view, (ViewGroup) parent);
        }
    }

    private void insertLoadingContainer(View view, ViewGroup parent) {
        // Removing the view and re-adding the wrapper at the same index keeps sibling order; for a
        // view at index 2 of four children, the parent drops to three children and the wrapper
        // goes back in at index 2.
        int index = parent.indexOfChild(view);
        parent.removeViewAt(index);

        // Passing parent with attachToRoot false gives the wrapper the parent's layout params
        // without adding it yet.
        View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.te2_user_layout_base_loading,
                parent, false
        );
        ViewGroup container = (ViewGroup) Views.findView(rootView, R.id.content);
        container.addView(view);

        parent.addView(rootView, index);
        loadingContainer = Views.findView(rootView, R.id.loadingContainer);
    }

    // region Injectables

    @Inject
    void setUserModuleController(UserModuleController controller) {
        userModuleController = controller;
    }

    protected final UserModuleController getUserModuleController() {
        return userModuleController;
    }

    @Inject
    void setUserLayoutProvider(UserLayoutProvider provider) {
        userLayoutProvider = provider;
    }

    protected final UserLayoutProvider getUserLayoutProvider() {
        return userLayoutProvider;
    }

    @Inject
    void setAnalyticsManager(AnalyticsManager manager) {
        analyticsManager = manager;
    }

    protected final AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    // endregion

    protected void showLoading() {
        // True shows loading as a modal dialog; false uses the overlay inside the wrapper.
        if (!getResources().getBoolean(R.bool.te2_user_loading_blocks_ui)) {
            if (loadingContainer != null) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
        } else {
            showLoadingDialog();
        }
    }

    protected void hideLoading() {
        if (!getResources().getBoolean(R.bool.te2_user_loading_blocks_ui)) {
            if (loadingContainer != null) {
                // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                loadingContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            hideLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // The first call creates and shows the dialog; later calls reuse the same instance.
            loadingDialog = DialogUtils.INSTANCE.showIndeterminateLoadingDialog(getActivity());
        } else {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            // The dialog is kept after dismissal so the next showLoadingDialog can show it again.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed and dropped before super.onDestroy so the loading dialog is not left showing
        // after the fragment is gone.
        hideLoadingDialog();
        loadingDialog = null;
        super.onDestroy();
    }

    protected AlertDialog showErrorDialog(Throwable error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Only AuthException supplies a title; other errors show just their message.
        if (error instanceof AuthException) {
            AuthException authError = (AuthException) error;
            builder.setTitle(authError.getTitle());
        }
        // The OK button has no listener, so tapping it only closes the dialog.
        return builder.setMessage(error.getMessage())
                .setNegativeButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getEventKey();
        // A null event key skips the page view; otherwise one event is logged on every resume, not
        // only the first.
        if (screenName != null) {
            getAnalyticsManager().registerPageViewEvent(screenName, getAnalyticsPayload());
        }
    }

    protected abstract String getEventKey();

    /**
     * The default payload is null; subclasses override it to attach screen data.
     */
    protected UsersPayload getAnalyticsPayload() {
        return null;
    }
}
