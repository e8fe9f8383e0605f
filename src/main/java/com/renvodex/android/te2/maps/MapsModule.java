/*
 * Process-wide holder of the maps module. create builds it from an Application and a
 * MapsModuleConfig and stores it in the static instance, which getInstance returns to every other
 * caller. The constructor gives the config a new MapDataManager before the MapsDataProvider is
 * built from that config. The repository is built lazily on first request. The wait-time, gating
 * and fast-track flags read through to the config, while the shuttle and map-visibility flags are
 * held here.
 */
package com.renvodex.android.te2.maps;

import android.app.Activity;
import android.app.Application;

import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider;
import com.renvodex.android.te2.maps.dataprovider.MapsModuleConfig;
import com.renvodex.android.te2.maps.sdk.MapDataManager;

import io.te2.poi.MapsModuleListener;

/**
 * The venue map module: its settings, its data provider and the app's listener. The app creates
 * it once at start with {@link #create(Application, MapsModuleConfig)}.
 */
public class MapsModule {

    /**
     * The module last created; null until then.
     */
    public static MapsModule instance;

    private final Application application;
    private final MapsModuleConfig config;
    private final MapsDataProvider mapsDataProvider;
    private MapsModuleRepository mapsModuleRepository;
    private MapsModuleListener moduleListener;
    private boolean shuttleEnabled;
    private boolean mapIsVisible;

    /**
     * Private, so instances come only from create.
     */
    private MapsModule(Application application, MapsModuleConfig config) {
        this.application = application;
        this.config = config;
        // Runs before the provider is built, so the config already holds its manager when it
        // reaches MapsDataProvider.
        config.setMapDataManager(new MapDataManager());
        this.mapsDataProvider = new MapsDataProvider(config);
    }

    /**
     * Each call replaces the instance with a fresh one, whose repository and listener start out
     * empty.
     */
    public static MapsModule create(Application application, MapsModuleConfig config) {
        instance = new MapsModule(application, config);
        return instance;
    }

    /**
     * Returns null before create; callers such as PoiEventAnalytics dereference the result without
     * checking.
     */
    public static MapsModule getInstance() {
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public MapsModuleConfig getConfig() {
        return config;
    }

    public MapsDataProvider getMapsDataProvider() {
        return mapsDataProvider;
    }

    /**
     * Synchronized so that first calls from several threads build a single repository. Building it
     * starts GPS updates when location permission is already granted.
     */
    public synchronized MapsModuleRepository getMapsModuleRepository() {
        if (mapsModuleRepository == null) mapsModuleRepository = new MapsModuleRepository(this);
        return mapsModuleRepository;
    }

    public MapsModuleListener getModuleListener() {
        return moduleListener;
    }

    public void setModuleListener(MapsModuleListener moduleListener) {
        this.moduleListener = moduleListener;
    }

    public boolean isWaitTimesEnabled() {
        return config.isWaitTimesEnabled();
    }

    public boolean isAnonymousRWTGated() {
        return config.isAnonymousRWTGated();
    }

    public boolean isFastTrackEnabled() {
        return config.isFastTrackEnabled();
    }

    /**
     * Whether POIs that can't be reached on foot offer the shuttle notice.
     */
    public boolean isShuttleEnabled() {
        return shuttleEnabled;
    }

    public void setShuttleEnabled(boolean shuttleEnabled) {
        this.shuttleEnabled = shuttleEnabled;
    }

    public MapsModuleAnalytics getMapsModuleAnalytics() {
        return config.getAnalytics();
    }

    /**
     * Passes straight to the interactor held by the config; the module opens no screen itself.
     */
    public void launchEventDetails(Activity activity, String eventId) {
        config.getMapsModuleInteractor().launchEventDetails(activity, eventId);
    }

    public boolean isMapVisible() {
        return mapIsVisible;
    }

    /**
     * Only stored here; callers set it.
     */
    public void setMapIsVisible(boolean mapIsVisible) {
        this.mapIsVisible = mapIsVisible;
    }
}
