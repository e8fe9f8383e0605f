/*
 * Gives each subclass its injected controller and analytics manager, a reusable loading dialog and
 * an error dialog. Injection runs in onAttach before super, so the fields are set before later
 * lifecycle calls use them. The loading dialog is created on its first show, reshown after that,
 * and dismissed and dropped in onDestroy.
 */
package com.renvodex.android.te2.user.fragment;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.analytics.AnalyticsManager;
import com.renvodex.android.te2.user.dagger.Dagger;
import com.renvodex.te2.core.auth.model.error.AuthException;
import com.renvodex.te2.core.util.DialogUtils;

import javax.inject.Inject;

/**
 * Base of the module's plain fragments: injects the controller and the analytics manager when
 * attached.
 */
public abstract class BaseSupportFragment extends Fragment {
    @Inject
    UserModuleController userModuleController;
    @Inject
    AnalyticsManager analyticsManager;
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        Dagger.getComponent().inject(this);
        super.onAttach(context);
    }

    protected UserModuleController getUserModuleController() {
        return userModuleController;
    }

    protected AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    /** A modal spinner: a fragment of a navigation host can't wrap its view in an overlay. */
    protected void showLoading() {
        if (loadingDialog == null) {
            // Only the first call creates the dialog; later calls reshow the same one, so show and
            // hide pairs can repeat.
            loadingDialog = DialogUtils.INSTANCE.showIndeterminateLoadingDialog(requireActivity());
        } else {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        // Dropping the reference keeps the dialog, which was built on this activity, from being
        // reshown later.
        loadingDialog = null;
        super.onDestroy();
    }

    /** An AuthException also gives the dialog its title. */
    protected void showErrorDialog(Throwable error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (error instanceof AuthException) {
            builder.setTitle(((AuthException) error).getTitle());
        }
        builder.setMessage(error.getMessage()).setNegativeButton(android.R.string.ok, null).show();
    }
}
