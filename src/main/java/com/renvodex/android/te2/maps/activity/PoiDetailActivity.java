/*
 * Hosts a PoiDetailFragment in the activity's content view. The fragment is built either from a
 * parcelled Poi with an optional walking time, or from a POI id together with the current
 * moduleListener. It is added only on first creation, because after recreation the fragment
 * manager restores it itself. onCreate also subscribes to the activity-scoped
 * MapsModuleViewModel's navigation events, which open event details, report analytics, or forward
 * a fast-track selection to moduleListener. It tints the status bar with a darkened theme primary
 * color as well. moduleListener and mapsDataProvider are supplied only through their setters.
 */
package com.renvodex.android.te2.maps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.renvodex.android.te2.maps.MapsModule;
import com.renvodex.android.te2.maps.MapsModuleNavigationEvent;
import com.renvodex.android.te2.maps.MapsModuleViewModel;
import com.renvodex.android.te2.maps.PoiEventAnalytics;
import com.renvodex.android.te2.maps.R;
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider;
import com.renvodex.android.te2.maps.fragment.PoiDetailFragment;
import com.renvodex.te2.core.model.Poi;
import com.renvodex.te2.core.util.ColorUtils;

import io.te2.poi.MapsModuleListener;

import kotlin.Pair;

/**
 * Launcher activity intended to display a wrapped {@link PoiDetailFragment}
 * <p>
 * Simply create the intent with {@link #createIntent(Context, Poi, String)} and start
 * the activity.
 */
public class PoiDetailActivity extends AppCompatActivity {

    /**
     * Neither createIntent overload sets EXTRA_TAG, so the fragment tag is null unless the caller
     * adds this extra to the intent.
     */
    static final String EXTRA_TAG = "extra-tag";
    static final String EXTRA_POI = "extra-poi";
    static final String EXTRA_POI_ID = "extra-poi-id";
    static final String EXTRA_WALKING_TIME = "extra-walking-time";
    /**
     * Assigned only on first creation; after the activity is recreated this field stays null while
     * the restored fragment is shown.
     */
    PoiDetailFragment fragment;
    MapsModuleListener moduleListener;
    MapsDataProvider mapsDataProvider;
    private MapsModuleViewModel mapsModuleViewModel;

    Poi poi;

    /**
     * Create an intent to use to launch this activity appropriately for maps module
     *
     * @param context     the context used to start this activity
     * @param poi         the poi to use to identify the {@link PoiDetailFragment}
     * @param walkingTime the walking time to show for the poi
     * @return the intent configured with the {@link Poi}
     */
    public static Intent createIntent(Context context, Poi poi, String walkingTime) {
        // The Poi is stored as a Parcelable extra and read back with getParcelableExtra in
        // onCreate. A null walkingTime reaches the fragment as null.
        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra(EXTRA_POI, poi);
        intent.putExtra(EXTRA_WALKING_TIME, walkingTime);
        return intent;
    }

    public static Intent createIntent(Context context, String poiId) {
        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra(EXTRA_POI_ID, poiId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The view model is scoped to this activity, so it survives configuration changes. The
        // observers are attached before any fragment is added.
        mapsModuleViewModel = ViewModelProviders.of(this).get(MapsModuleViewModel.class);
        setUpMapsModuleViewModelObservers();

        if (intent != null) {
            if (intent.hasExtra(EXTRA_POI)) {
                poi = intent.getParcelableExtra(EXTRA_POI);
                // The savedInstanceState check stops a second copy of the fragment being added on
                // recreation. A Poi extra that is null adds nothing.
                if (poi != null && savedInstanceState == null) {
                    String walkingTime = null;
                    if (intent.hasExtra(EXTRA_WALKING_TIME)) {
                        walkingTime = intent.getStringExtra(EXTRA_WALKING_TIME);
                    }
                    fragment = PoiDetailFragment.Companion.newInstance(poi, walkingTime, false);
                    this.getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, fragment, intent.getStringExtra(EXTRA_TAG))
                            .commit();
                }
            }

            // A POI can also be passed by its id only
            String poiId = intent.getStringExtra(EXTRA_POI_ID);
            // This check is independent of the Poi branch, so an intent that carries both a Poi
            // and an id adds two fragments to the content view. The id path passes whatever
            // moduleListener holds at this point.
            if (poiId != null && savedInstanceState == null) {
                String tag = intent.getStringExtra(EXTRA_TAG);
                fragment = PoiDetailFragment.Companion.newInstance(poiId, moduleListener);
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment, tag)
                        .commit();
            }

            // Change status bar color on Lollipop MR1 and later devices
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Window window = getWindow();
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
                // effect, and the translucent-status flag is cleared because it would override the
                // color.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getStatusBarColor(ColorUtils.getThemeColorFromAttrId(this, R.attr.colorPrimary)));
            }
        } else {
            // Without an intent there is nothing to display, so the activity closes.
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply closes this activity and returns to whatever is below it in the
        // task.
        finish();
        return true;
    }

    public void setMapsDataProvider(MapsDataProvider mapsDataProvider) {
        this.mapsDataProvider = mapsDataProvider;
    }

    public MapsDataProvider getMapsDataProvider() {
        return this.mapsDataProvider;
    }

    public MapsModuleListener getModuleListener() {
        return this.moduleListener;
    }

    public void setModuleListener(MapsModuleListener moduleListener) {
        this.moduleListener = moduleListener;
    }

    private void setUpMapsModuleViewModelObservers() {
        mapsModuleViewModel.getMapsModuleNavigationEventLiveData().observe(this, navigationEvent -> {
            if (navigationEvent instanceof MapsModuleNavigationEvent.OnPoiAssociatedEventClicked) {
                // getContentIfNotHandled marks the event handled, like the report branch below. A
                // later delivery of the same value, including the one a new observer receives,
                // therefore opens nothing.
                String eventId = ((MapsModuleNavigationEvent.OnPoiAssociatedEventClicked) navigationEvent).getEvent().getContentIfNotHandled();
                if (eventId != null) {
                    MapsModule.getInstance().launchEventDetails(this, eventId);
                }
            } else if (navigationEvent instanceof MapsModuleNavigationEvent.ReportPoiAssociatedEventClicked) {
                // The event is marked handled even when the analytics call is skipped. Both
                // strings must be non-null and non-empty for the report to be sent.
                Pair<String, String> eventParam = ((MapsModuleNavigationEvent.ReportPoiAssociatedEventClicked) navigationEvent).getEvent().getContentIfNotHandled();
                if (eventParam != null &&
                        eventParam.getFirst() != null &&
                        !eventParam.getFirst().isEmpty() &&
                        eventParam.getSecond() != null &&
                        !eventParam.getSecond().isEmpty()) {
                    PoiEventAnalytics.INSTANCE.reportOnAssociatedEventClicked(eventParam.getFirst(), eventParam.getSecond());
                }
            } else if (navigationEvent instanceof MapsModuleNavigationEvent.OnFastTrackSelected) {
                // Unlike the other branches, this event is not consumed. Each delivery calls the
                // listener again, including the latest value replayed to the new observer after
                // recreation, and moduleListener must already be set.
                this.moduleListener.handleCTAFastTrackSelected(((MapsModuleNavigationEvent.OnFastTrackSelected) navigationEvent).getRideId());
            }
        });
    }

    /**
     * Darkens a color by subtracting 20 from each RGB channel, clamped at 0, and forces full
     * opacity. For example, 0x3F51B5 has R 63, G 81 and B 181, which become 43, 61 and 161, giving
     * 0xFF2B3DA1. A channel of 20 or less becomes 0, and the input alpha is discarded.
     */
    private int getStatusBarColor(int color) {
        int red      = (color) >> 16 & 0xFF;
        int green    = (color) >> 8 & 0xFF;
        int blue     = (color) & 0xFF;

        if (red > 20)
            red -= 20;
        else
            red = 0;

        if (green > 20)
            green -= 20;
        else
            green = 0;

        if (blue > 20)
            blue -= 20;
        else
            blue = 0;

        // The shifted channels do not overlap, so adding them works like bitwise OR, even though
        // 0xFF<<24 is a negative int.
        return (0xFF<<24) + (red<<16) + (green<<8) + blue;
    }
}
