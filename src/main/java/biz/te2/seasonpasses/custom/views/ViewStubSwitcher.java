/*
 * Shows one of several layouts at a time and inflates each one only the first time it is shown.
 * setStubs creates one ViewStub per layout resource, keyed by its index. showStub hides the
 * current view and reveals the requested one. getStub returns an inflated view, or null for an
 * index never shown.
 */
package biz.te2.seasonpasses.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

public class ViewStubSwitcher extends RelativeLayout {
	/**
	 * Index-keyed trackers. This stays null until setStubs runs, so showStub and getStub need
	 * setStubs first.
	 */
	private SparseArray<ViewStubTracker> stubs;
	private View currentVisibleView;

	public ViewStubSwitcher(Context context) {
		super(context);
	}

	public ViewStubSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewStubSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ViewStubSwitcher(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public View setStubs(boolean inflateFirst, Integer... layoutResources) {
		this.stubs = new SparseArray<>(layoutResources.length);
		for (int i = 0; i < layoutResources.length; i++) {
			ViewStub stub = new ViewStub(this.getContext());
			stub.setLayoutParams(this.getLayoutParams());
			stub.setLayoutResource(layoutResources[i]);
			this.stubs.put(i, new ViewStubTracker(stub));
			this.addView(stub);
		}

		if (inflateFirst) {
			this.showStub(0);
		}

		return this.currentVisibleView;
	}

	/**
	 * position must be an index given to setStubs; for example, after setStubs(false, a, b),
	 * showStub(1) inflates b and makes it visible.
	 */
	public void showStub(int position) {
		ViewStubTracker requestedStub = this.stubs.get(position);

		if (this.currentVisibleView != null) {
			this.currentVisibleView.setVisibility(View.GONE);
		}

		// A ViewStub replaces itself with its layout when inflated, so each tracker inflates at
		// most once and later calls reuse the stored view.
		if (requestedStub.inflatedView == null) {
			this.currentVisibleView = requestedStub.inflate();
		} else {
			this.currentVisibleView = requestedStub.inflatedView;
		}

		this.currentVisibleView.setVisibility(View.VISIBLE);
	}

	public View getStub(int position) {
		return this.stubs.get(position).inflatedView;
	}

	private class ViewStubTracker {
		ViewStub stub;
		View inflatedView;

		public ViewStubTracker(ViewStub stub) {
			this.stub = stub;
		}

		public View inflate() {
			this.inflatedView = stub.inflate();
			return this.inflatedView;
		}
	}
}
