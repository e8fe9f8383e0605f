/*
 * Shows a message layout in the activity's container and, when its complete-now button is tapped,
 * swaps it for an EditProfileFragment in account-completion mode. The message is plain inflated
 * views, not a fragment, so the fragment manager only holds a fragment after the tap.
 */
package com.renvodex.android.te2.user.activity;

import android.os.Bundle;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.databinding.FragmentIncompleteAccountBinding;
import com.renvodex.android.te2.user.databinding.IncompleteAccountActivityBinding;
import com.renvodex.android.te2.user.fragment.EditProfileFragment;

/**
 * Tells a signed-in person that the account lacks details the app needs, and opens the profile to
 * complete them (UserModule.ensureUserAccountIsComplete).
 */
public class IncompleteAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IncompleteAccountActivityBinding binding = IncompleteAccountActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // After a recreation the profile fragment is restored into the container, so the message
        // is not inflated over it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        FragmentIncompleteAccountBinding message =
                FragmentIncompleteAccountBinding.inflate(getLayoutInflater(), binding.container, true);
        setTitle(R.string.te2_user_incomplete_account_title);
        message.completeNowButton.setOnClickListener(v -> {
            // The message views are not a fragment, so replace() alone would leave them under the
            // profile form.
            binding.container.removeAllViews();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, EditProfileFragment.newInstance(true))
                    .commit();
        });
    }
}
