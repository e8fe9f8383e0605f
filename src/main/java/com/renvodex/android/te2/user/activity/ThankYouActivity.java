/*
 * Shows a thank-you screen whose title, message and button label arrive as string resource ids,
 * packed in a Parcelable in the launch intent. onCreate reads them back into three views and wires
 * the button to finish. It also keeps the title text for the page-view event sent on each resume.
 * Finishing through finish reports RESULT_OK to the caller.
 */
package com.renvodex.android.te2.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.analytics.UsersPayload;

public class ThankYouActivity extends BaseActivity {

    private static final String EXTRA_DATA = "extraData";

	/**
	 * Holds the resolved title text used in analytics. It stays null if the intent carried no
	 * data, and is set in onCreate before onResume reads it.
	 */
	private String title;

    public static Intent createIntent(Context context,
                                      @StringRes int title,
                                      @StringRes int message,
                                      @StringRes int buttonText) {
        return new Intent(context, ThankYouActivity.class)
                .putExtra(EXTRA_DATA, new Data(title, message, buttonText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.te2_user_activity_thank_you);

        Data data = getIntent().getParcelableExtra(EXTRA_DATA);
        // Without the extra, the views keep their layout defaults and the button has no click
        // listener.
        if (data != null) {
            title = getString(data.title);
            ((TextView) findViewById(R.id.thankYouTitleTextView)).setText(data.title);
            ((TextView) findViewById(R.id.thankYouMessageTextView)).setText(data.message);
            Button closeButton = findViewById(R.id.thankYouButton);
            closeButton.setText(data.buttonText);
            closeButton.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsManager.registerPageViewEvent("thankYou", UsersPayload.builder()
			.setScreenTitle(title)
			.build());
    }

    @Override
    public void finish() {
        // The result is set here rather than in the click listener, so every call to finish, from
        // any path, returns RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Carries the three resource ids as ints. The Parcel constructor must read them in the same
     * order writeToParcel writes them: title, message, then button text.
     */
    private static class Data implements Parcelable {

        @StringRes final int title;
        @StringRes final int message;
        @StringRes final int buttonText;

        public Data(@StringRes int title, @StringRes int message, @StringRes int buttonText) {
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;
        }

        protected Data(Parcel in) {
            title = in.readInt();
            message = in.readInt();
            buttonText = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(title);
            dest.writeInt(message);
            dest.writeInt(buttonText);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
