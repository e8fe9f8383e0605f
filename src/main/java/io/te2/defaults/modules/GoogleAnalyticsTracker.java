/*
 * Turns each report into one Firebase Analytics event. The category, reduced to letters, digits
 * and underscores and cut to 40 characters, becomes the event name; the action and an optional
 * label travel as string parameters. trackEvent sends user-module journey steps through the same
 * sendGAEvent, and each named helper below is a fixed category and action pair with the caller's
 * value as the label. Only the application context is kept, so an Activity passed to the
 * constructor is not retained.
 */
package io.te2.defaults.modules;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvodex.android.te2.user.analytics.UsersPayload;
import com.renvodex.te2.core.AnalyticsEvent;
import com.renvodex.te2.core.model.Product;

/**
 * The app's analytics tracker (BaseApplication.getGoogleAnalytics()): each report is a
 * category / action / label event logged to Firebase Analytics under the category's name.
 */
public class GoogleAnalyticsTracker implements AnalyticsTracking {

    /**
     * Category shared by the event screens' helpers; after cleaning, all of them log under the
     * event name Events.
     */
    private static final String EVENTS = "Events";

    private final Context context;

    public GoogleAnalyticsTracker(Context context) {
        // Keeps the application context, which outlives any screen that created the tracker.
        this.context = context.getApplicationContext();
    }

    /** A user-module journey step: category "Users", action the event's key, label its screen. */
    @Override
    public void trackEvent(AnalyticsEvent event) {
        // The label is null whenever the payload is not a UsersPayload, including a null payload,
        // since instanceof is false for null.
        String label = event.getPayload() instanceof UsersPayload
                ? ((UsersPayload) event.getPayload()).getScreenTitle() : null;
        sendGAEvent("Users", event.getEventKey(), label);
    }

    public void sendGAEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        // A null label leaves the parameter out rather than storing an empty value.
        if (label != null) params.putString("label", label);
        // Every character outside A-Z, a-z, 0-9 and underscore becomes an underscore: "Sign In
        // Prompt" gives Sign_In_Prompt, and "POI" stays as it is.
        String name = category.replaceAll("[^A-Za-z0-9_]", "_");
        // Firebase Analytics limits event names to 40 characters, so a 45-character name keeps
        // only its first 40.
        FirebaseAnalytics.getInstance(context).logEvent(name.length() > 40 ? name.substring(0, 40) : name, params);
    }

    public void mePageViewed() {
        sendGAEvent("Me", "Page Viewed", null);
    }

    public void homePageViewed() {
        sendGAEvent("Home", "Page Viewed", null);
    }

    public void onHomePageScrolled(int percent) {
        // The percentage goes into the label as text: 75 gives "75%".
        sendGAEvent("Home", "Scrolled", percent + "%");
    }

    public void onEnhancedHPOptionClicked(String option) {
        // The option text itself becomes the action, so each option is counted as its own action
        // under Home.
        sendGAEvent("Home", option, null);
    }

    public void onProductSelected(Product product) {
        // product must be non-null, because getTitle is called on it directly.
        sendGAEvent("Store", "Product Selected", product.getTitle());
    }

    public void reportPoiAssociatedEvents(String poiName, String eventName) {
        // The event name is joined into the action: "Fireworks" gives "Associated Event
        // Fireworks", and a null name gives "Associated Event null".
        sendGAEvent("POI", "Associated Event " + eventName, poiName);
    }

    public void reportMessagedRedeemNowBarcodeTapped() {
        sendGAEvent("Messages", "Redeem Now Barcode Tapped", null);
    }

    public void eventListPageViewed() {
        // Every helper from here on logs under the shared Events category and differs only in its
        // action and label.
        sendGAEvent(EVENTS, "List Page Viewed", null);
    }

    public void eventsFilterApplied(String filter) {
        sendGAEvent(EVENTS, "Filter Applied", filter);
    }

    public void todayEventTapped(String eventName) {
        sendGAEvent(EVENTS, "Today Event Tapped", eventName);
    }

    public void selectedDateEventTapped(String eventName) {
        sendGAEvent(EVENTS, "Selected Date Event Tapped", eventName);
    }

    public void selectedDateNoEventToShow(String date) {
        sendGAEvent(EVENTS, "Selected Date No Events", date);
    }

    public void selectedDateLoadingFailed(String date) {
        sendGAEvent(EVENTS, "Selected Date Loading Failed", date);
    }

    public void todayNoEventToShow() {
        sendGAEvent(EVENTS, "Today No Events", null);
    }

    public void trendingEventTapped(String eventName) {
        sendGAEvent(EVENTS, "Trending Event Tapped", eventName);
    }

    public void trendingEventsNotShown() {
        sendGAEvent(EVENTS, "Trending Events Not Shown", null);
    }

    public void calendarSelectedDate(String date) {
        sendGAEvent(EVENTS, "Calendar Date Selected", date);
    }

    public void eventDetailPageViewed(String eventName) {
        sendGAEvent(EVENTS, "Detail Page Viewed", eventName);
    }

    public void featuredEventTapped(String eventName) {
        sendGAEvent(EVENTS, "Featured Event Tapped", eventName);
    }

    public void featuredEventDetailPageShown(String eventName) {
        sendGAEvent(EVENTS, "Featured Event Shown", eventName);
    }

    public void multiLocationDetailShowPrompt(String eventName) {
        sendGAEvent(EVENTS, "Multiple Locations Prompt", eventName);
    }

    public void multiLocationDetails(String location) {
        sendGAEvent(EVENTS, "Multiple Locations Details", location);
    }

    public void locationDetails(String location) {
        sendGAEvent(EVENTS, "Location Details", location);
    }

    public void locationDirections(String location) {
        sendGAEvent(EVENTS, "Location Directions", location);
    }

    public void multipleLocationDirections(String location) {
        sendGAEvent(EVENTS, "Multiple Locations Directions", location);
    }

    public void eventCTATapped(String eventName, String cta) {
        // The CTA text is part of the action, as in "CTA Buy", and the event name is the label.
        sendGAEvent(EVENTS, "CTA " + cta, eventName);
    }

    public void eventsSearchTapped() {
        sendGAEvent(EVENTS, "Search Tapped", null);
    }

    public void eventCategoryClicked(String category) {
        sendGAEvent(EVENTS, "Category Clicked", category);
    }

    public void eventCategoryNoData() {
        sendGAEvent(EVENTS, "Category No Data", null);
    }

    public void eventSearchClicked(String eventName) {
        sendGAEvent(EVENTS, "Search Result Clicked", eventName);
    }

    public void eventSearchNoData() {
        sendGAEvent(EVENTS, "Search No Data", null);
    }

    public void eventClearSearch() {
        sendGAEvent(EVENTS, "Search Cleared", null);
    }

    public void eventSearchQueryTyped(String query) {
        // The typed query is sent as the label as it stands, with no trimming or length limit
        // here.
        sendGAEvent(EVENTS, "Search Query", query);
    }

    public void eventAddToCalendarTapped() {
        sendGAEvent(EVENTS, "Add To Calendar Tapped", null);
    }

    public void eventAddToCalendarError(String error) {
        // The error text becomes the label, so each distinct message appears as its own label
        // value.
        sendGAEvent(EVENTS, "Add To Calendar Error", error);
    }
}
