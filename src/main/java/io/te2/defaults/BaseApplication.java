/*
 * Publishes itself as the static instance from the constructor. In onCreate it creates the
 * analytics tracker, starts a tracker module whose entries go through saveLogToDB, and registers
 * lifecycle callbacks that track the current activity and a count of started activities. The
 * remaining state lives in fields that other code fills through the setters. Until that happens,
 * the getters return null and hasPromotedEvents, isMultiVenue and getAuthToken give false or null.
 * The offer callbacks use the tracker that onCreate creates.
 */
package io.te2.defaults;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvodex.android.te2.events.dataprovider.EventsModuleConfig;
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider;
import com.renvodex.android.te2.maps.dataprovider.MapsDataProvider;
import com.renvodex.android.te2.messages.MessagesModuleDelegate;
import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider;
import com.renvodex.android.te2.tracker.TrackerModule;
import com.renvodex.te2.core.auth.AuthManager;
import com.renvodex.te2.core.db.AppDatabase;
import com.renvodex.te2.core.entity.LoggerEventsEntity;
import com.renvodex.te2.core.model.Poi;

import org.json.JSONObject;

import java.util.Date;

import kotlin.Unit;

import io.te2.defaults.modules.GoogleAnalyticsTracker;

/**
 * The app's Application: holds the settings, the session and the modules' data providers that the
 * shell and the modules read through {@link #getInstance()}, knows which activity is shown, and
 * logs to the app's own database. The subclass builds the settings and starts the modules in its
 * onCreate, after this one.
 */
public abstract class BaseApplication extends Application implements MessagesModuleDelegate, EventsModuleConfig.Provider {

    public static BaseApplication instance;

    /**
     * Public fields that other code reads and writes directly; nothing in this class sets them.
     */
    public InfoDataProvider mInfoDataProvider;
    public String mSelectedVenueName;

    /**
     * Read here only by hasPromotedEvents and isMultiVenue; each answers false while it is null.
     */
    private DefaultsModuleConfig defaultsModuleConfig;
    private AuthManager authManager;
    private Class<?> navigationActivityClass;
    private MessagesDataProvider messagesDataProvider;
    private MapsDataProvider mapsDataProvider;
    private EventsModuleConfig eventsModuleConfig;
    private TrackerModule trackerModule;
    private GoogleAnalyticsTracker googleAnalytics;
    private AppDatabase appDB;
    private String selectedVenueId;
    private boolean showSignInPrompt;

    /**
     * The activity last created or resumed. It is cleared only when that same activity is
     * destroyed, so it can be one that is paused or stopped.
     */
    private Activity currentActivity;
    /**
     * Goes up on each start and down on each stop. When switching from activity A to B, B starts
     * before A stops, so the count goes 1, 2, 1 and never touches zero. When the last activity
     * stops, it drops to 0.
     */
    private int startedActivities;

    public BaseApplication() {
        // Set here rather than in onCreate, so content providers, which the platform creates
        // before Application.onCreate, already find the instance.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        googleAnalytics = new GoogleAnalyticsTracker(this);
        // A Java lambda standing in for a Kotlin function type, so it must return Unit.INSTANCE;
        // each entry the module reports goes to saveLogToDB.
        trackerModule = new TrackerModule(this, entity -> {
            saveLogToDB(entity);
            return Unit.INSTANCE;
        });
        trackerModule.start();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Recorded on creation as well as on resume, so the activity is known while it is
                // still being set up.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only the current activity clears the field: if B has resumed and A is destroyed
                // later, B stays current.
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    /** Writes one entry to the logger's table; nothing is written before the database is set. */
    public static void saveLogToDB(LoggerEventsEntity entity) {
        // Static, so code without the instance can log; the instance check covers calls made
        // before the constructor has run.
        if (instance != null && instance.appDB != null) {
            instance.appDB.loggerEventsDAO().insert(entity);
        }
    }

    /** The device's new push token, logged with the notification states. */
    public void pushTokenGenerated(String token) {
        LoggerEventsEntity entity = new LoggerEventsEntity();
        entity.setType("Push Token Generated");
        entity.setData("token = " + token);
        entity.setDateOfLog(new Date());
        entity.setExportFilter("NOTIFICATION_STATE");
        entity.setFilter("ALL");
        saveLogToDB(entity);
    }

    public void showPoiDetail(Activity activity, Poi poi) {
        // Any other activity, or null, is ignored without error; showEventDetail below does the
        // same.
        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).showPoiDetailFragment(poi, true, false);
        }
    }

    public void showEventDetail(Activity activity, String eventId) {
        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).showEvents(eventId);
        }
    }

    /**
     * This and the next two are left to the subclass; nothing in this class calls them.
     */
    public abstract void showRideReadyNotification(JSONObject data, String message);

    public abstract void updateVQEventsInfo(JSONObject data);

    public abstract void refreshFastTrackPasses();

    @Override
    public void onOfferRedeemed() {
        // Uses the tracker created in onCreate, with category "Messages" and a null last argument;
        // the cancellation callback does the same with its own action.
        googleAnalytics.sendGAEvent("Messages", "Offer Redeemed", null);
    }

    @Override
    public void onOfferRedemptionCancelled() {
        googleAnalytics.sendGAEvent("Messages", "Offer Redemption Cancelled", null);
    }

    public boolean hasPromotedEvents() {
        // Before setDefaultsModuleConfig is called, this answers false whatever the settings would
        // say.
        return defaultsModuleConfig != null && defaultsModuleConfig.getHasPromotedEvents();
    }

    public boolean isMultiVenue() {
        return defaultsModuleConfig != null && defaultsModuleConfig.isMultiVenue();
    }

    /** The access token of the session, or null before the token service has answered. */
    public String getAuthToken() {
        // Also null while no AuthManager is set; otherwise the value is whatever the manager's
        // cached-token call returns.
        return authManager == null ? null : authManager.fetchCachedAccessToken();
    }

    public Activity getCurrentActivity() {
        // Can be paused or stopped, and is null from the current activity's destruction until
        // another is created or resumed.
        return currentActivity;
    }

    /** True while none of the app's activities is started. */
    public boolean isInBackground() {
        // With one activity started the count is 1 and this returns false; after it stops, the
        // count is 0 and this returns true.
        return startedActivities <= 0;
    }

    public DefaultsModuleConfig getDefaultsModuleConfig() {
        return defaultsModuleConfig;
    }

    public void setDefaultsModuleConfig(DefaultsModuleConfig defaultsModuleConfig) {
        this.defaultsModuleConfig = defaultsModuleConfig;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public void setAuthManager(AuthManager authManager) {
        this.authManager = authManager;
    }

    public Class<?> getNavigationActivityClass() {
        return navigationActivityClass;
    }

    public void setNavigationActivityClass(Class<?> navigationActivityClass) {
        this.navigationActivityClass = navigationActivityClass;
    }

    public MessagesDataProvider getMessagesDataProvider() {
        return messagesDataProvider;
    }

    public void setMessagesDataProvider(MessagesDataProvider messagesDataProvider) {
        this.messagesDataProvider = messagesDataProvider;
    }

    public MapsDataProvider getMapsDataProvider() {
        return mapsDataProvider;
    }

    public void setMapsDataProvider(MapsDataProvider mapsDataProvider) {
        this.mapsDataProvider = mapsDataProvider;
    }

    public EventsModuleConfig getEventsModuleConfig() {
        return eventsModuleConfig;
    }

    @Override
    public EventsModuleConfig provideEventsModuleConfig() {
        return eventsModuleConfig;
    }

    public void setEventsModuleConfig(EventsModuleConfig eventsModuleConfig) {
        this.eventsModuleConfig = eventsModuleConfig;
    }

    @Nullable
    public TrackerModule getTrackerModule() {
        return trackerModule;
    }

    public void setTrackerModule(@Nullable TrackerModule trackerModule) {
        // May replace the module that onCreate created and started, or set it to null, so callers
        // of getTrackerModule must allow for null.
        this.trackerModule = trackerModule;
    }

    public GoogleAnalyticsTracker getGoogleAnalytics() {
        return googleAnalytics;
    }

    public void setGoogleAnalytics(GoogleAnalyticsTracker googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
    }

    public AppDatabase getAppDB() {
        return appDB;
    }

    public void setAppDB(AppDatabase appDB) {
        // From this call on, saveLogToDB inserts into this database, including the tracker
        // module's entries.
        this.appDB = appDB;
    }

    @Nullable
    public String getSelectedVenueId() {
        return selectedVenueId;
    }

    public void setSelectedVenueId(@Nullable String selectedVenueId) {
        this.selectedVenueId = selectedVenueId;
    }

    public boolean isShowSignInPrompt() {
        return showSignInPrompt;
    }

    public void setShowSignInPrompt(boolean showSignInPrompt) {
        this.showSignInPrompt = showSignInPrompt;
    }
}
