/*
 * Base fragment that supplies the BaseView callbacks: a loading dialog for progress, an alert for
 * errors, and analytics calls for errors and screen names. Error reporting sends the message to
 * the module's analytics listener before showing the alert. The alert is skipped when the fragment
 * is no longer attached to a live activity.
 */
package biz.te2.seasonpasses.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

import biz.te2.seasonpasses.R;
import biz.te2.seasonpasses.SeasonPassModule;
import biz.te2.seasonpasses.custom.interfaces.BackPressFragment;
import biz.te2.seasonpasses.mvp.views.BaseView;

public class BaseFragment extends Fragment implements BaseView, BackPressFragment {
	protected ProgressDialog progressDialog;

	public int getTitle() {
		return R.string.app_name;
	}

	/**
	 * True when there is no activity, the activity is finishing, or the fragment is detached or
	 * not added; showDialog returns early in these cases instead of building UI.
	 */
	protected boolean inDangerZone() {
		return this.getActivity() == null || this.getActivity().isFinishing() || this.isDetached() || !this.isAdded();
	}

	protected void showProgressDialog() {
		try {
			// Creates a dialog only when none is showing, so repeated showProgress calls don't
			// stack dialogs. Any exception from creating or showing it is printed and ignored.
			if (this.progressDialog == null || !this.progressDialog.isShowing()) {
				this.progressDialog = new ProgressDialog(this.getActivity());
				this.progressDialog.setMessage(this.getString(R.string.loading));
				this.progressDialog.setCanceledOnTouchOutside(false);
				this.progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void hideProgressDialog() {
		try {
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDialog(final String message) {
		if (this.inDangerZone()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
				.setPositiveButton(R.string.close, null)
				.setMessage(message)
				.setTitle(R.string.app_name);
		if (!this.getActivity().isFinishing()) {
			builder.show();
		}
	}

	@Override
	public void showProgress() {
		this.showProgressDialog();
	}

	@Override
	public void hideProgress() {
		this.hideProgressDialog();
	}

	@Override
	public void showError(String message) {
		SeasonPassModule.Companion.getInstance().getAnalyticsListener().seasonPassSendErrorEvent(message);
		this.showDialog(message);
	}

	public void sendScreenNameToGA(String screenName) {
		SeasonPassModule.Companion.getInstance().getAnalyticsListener().seasonPassSendScreenHit(screenName);
	}

	@Override
	public boolean doBack() {
		return false;
	}
}
