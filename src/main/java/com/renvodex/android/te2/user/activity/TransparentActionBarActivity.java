/*
 * Base for screens whose content is a single fragment under a transparent, titleless, flat action
 * bar with a back arrow tinted to the primary color. Subclasses supply the fragment. The up arrow
 * reports RESULT_CANCELED and then acts like back.
 */
package com.renvodex.android.te2.user.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renvodex.android.te2.user.R;

import java.util.Objects;

abstract class TransparentActionBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a first create. After a recreate the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, getContentFragment())
                    .commit();
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_ab_back_material);
            Objects.requireNonNull(icon);
            // mutate keeps the color filter from tinting other users of the same shared drawable.
            icon = icon.mutate();
            icon.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            supportActionBar.setHomeAsUpIndicator(icon);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle("");
            supportActionBar.setElevation(0);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_CANCELED);
        onBackPressed();
        return true;
    }

    public abstract Fragment getContentFragment();
}
