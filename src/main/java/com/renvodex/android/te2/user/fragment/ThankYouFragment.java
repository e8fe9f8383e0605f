/*
 * Shows a full-screen confirmation dialog with a transparent background, whose message depends on
 * a mode read from the arguments. onCreate reads the mode and logs an extra page view for password
 * reset. onCreateView inflates the layout chosen by the injected layout provider, and
 * onViewCreated wires the close button and sets the message. Closing notifies the optional
 * listener and then dismisses. The same message text is the screen title in the analytics payload
 * sent by the base onResume.
 */
package com.renvodex.android.te2.user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.analytics.UsersPayload;
import com.renvodex.android.te2.user.dagger.Dagger;
import com.renvodex.te2.core.analytics.AnalyticsEvent;
import com.renvodex.te2.core.analytics.AnalyticsHelper;

public class ThankYouFragment extends BaseDialogFragment implements View.OnClickListener {

    public interface OnDialogDismissedListener {
        void onDialogDismissed();
    }

    /**
     * Held only in a field, not in the arguments, so a recreated fragment has no listener until it
     * is set again.
     */
    private OnDialogDismissedListener dialogListener;

    public void setDialogListener(OnDialogDismissedListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Stored under ARG_MODE; getMessageText maps each of these values to a string.
     */
    public final static int MODE_ACCOUNT_CREATED = 0;
    public final static int MODE_ACCOUNT_VERIFIED = 1;
    public final static int MODE_PASSWORD_RESET = 2;

    private final static String ARG_MODE = "mode";

    private int mode = MODE_ACCOUNT_CREATED;

    public ThankYouFragment() { }

    public static ThankYouFragment newInstance(int thankYouMode) {
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, thankYouMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dagger.getComponent().inject(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments or a missing key leave the mode at MODE_ACCOUNT_CREATED.
            mode = arguments.getInt(ARG_MODE, MODE_ACCOUNT_CREATED);
        }
        if (mode == MODE_PASSWORD_RESET) {
            // This event is logged in addition to the "thankYou" page view the base class logs on
            // resume.
            AnalyticsHelper.registerAnalyticsEvent(getContext(), AnalyticsEvent.PAGE_VIEW, getString(R.string.module_users_password_confirmation), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(getUserLayoutProvider().getThankYouScreenLayoutId(), container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.closeButton).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.thank_you_message_text_view)).setText(getMessageText());
    }

    @Override
    protected UsersPayload getAnalyticsPayload() {
        return UsersPayload.builder()
                .setScreenTitle(getMessageText())
                .build();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog starts with an empty full-size FrameLayout; the window is then made
        // transparent and full-screen so the fragment's own layout sets the look.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(params);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frameLayout);


        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialogListener != null) {
            // The listener is called before dismiss, while the dialog is still shown.
            dialogListener.onDialogDismissed();
        }
        dismiss();
    }

    private String getMessageText() {
        switch (mode) {
            case MODE_ACCOUNT_CREATED:
                return getString(R.string.sign_in_account_created);
            case MODE_ACCOUNT_VERIFIED:
                return getString(R.string.account_verified);
            case MODE_PASSWORD_RESET:
                return getString(R.string.thank_you_message_password_reset);
            // An unknown mode, such as 5, yields an empty message and an empty screen title.
            default:
                return "";
        }
    }

    @Override
    protected String getEventKey() {
        // Non-null, so the base class logs a page view on every resume.
        return "thankYou";
    }
}
