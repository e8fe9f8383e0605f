/*
 * An analytics step that accepts an event only when the event's key and type equal its own. For
 * events whose payload is a UsersPayload, it also checks the email regex, the screen title and
 * whether a user uuid is present. The setters return this so that the filters can be chained after
 * construction. matches holds all of the decision logic.
 */
package io.te2.defaults.analytics;

import com.renvodex.android.te2.user.analytics.UsersPayload;
import com.renvodex.te2.core.AnalyticsEvent;
import com.renvodex.te2.core.analytics.processor.AnalyticsStep;

import java.util.Objects;

public class UsersAnalyticsStep implements AnalyticsStep {

    private String eventKey;

    /**
     * Compared with == in matches, so it must be the same instance as the event's type.
     */
    private AnalyticsEvent.AnalyticsEventType analyticsEventType;

    /**
     * Null turns the email check off.
     */
    private String userEmailRegex;

    /**
     * Compared with Objects.equals, so a null title only matches a payload whose title is also
     * null.
     */
    private String screenTitle;

    /**
     * Defaults to false, which requires the payload to have no uuid.
     */
    private boolean hasUserUuid;

    /**
     * The other filters start with a null regex, a null title and hasUserUuid false.
     */
    public UsersAnalyticsStep(String eventKey, AnalyticsEvent.AnalyticsEventType analyticsEventType) {
        this.eventKey = eventKey;
        this.analyticsEventType = analyticsEventType;
    }

    public String getEventKey() {
        return eventKey;
    }

    public UsersAnalyticsStep setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    public String getUserEmailRegex() {
        return userEmailRegex;
    }

    public UsersAnalyticsStep setUserEmailRegex(String userEmailRegex) {
        this.userEmailRegex = userEmailRegex;
        return this;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public UsersAnalyticsStep setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
        return this;
    }

    public AnalyticsEvent.AnalyticsEventType getAnalyticsEventType() {
        return analyticsEventType;
    }

    public UsersAnalyticsStep setAnalyticsEventType(AnalyticsEvent.AnalyticsEventType analyticsEventType) {
        this.analyticsEventType = analyticsEventType;
        return this;
    }

    public UsersAnalyticsStep setHasUserUuid(boolean hasUserUuid) {
        this.hasUserUuid = hasUserUuid;
        return this;
    }

    public boolean hasUserUuid() {
        return hasUserUuid;
    }

    @Override
    public boolean matches(final AnalyticsEvent analyticsEvent) {
        // Key and type must always match. After that, a null or non-UsersPayload payload passes. A
        // UsersPayload passes only if all three checks hold. For the email, the check is skipped
        // when either the regex or the email is null; otherwise String.matches needs the whole
        // email to match, so regex "a.*" accepts "abc" but not "xabc". The title must be equal.
        // The uuid must be non-null when hasUserUuid is true and null when it is false.
        return Objects.equals(eventKey, analyticsEvent.getEventKey()) &&
                analyticsEventType == analyticsEvent.getEventType() && (analyticsEvent.getPayload() == null ||
                !(analyticsEvent.getPayload() instanceof UsersPayload) ||
                (!(userEmailRegex != null && ((UsersPayload) analyticsEvent.getPayload()).getUserEmail() != null) || ((UsersPayload) analyticsEvent
                        .getPayload()).getUserEmail().matches(userEmailRegex)) &&
                        Objects.equals(screenTitle, ((UsersPayload) analyticsEvent.getPayload()).getScreenTitle()) &&
                        (!(hasUserUuid && ((UsersPayload) analyticsEvent.getPayload()).getUserUuid() == null) && !(!hasUserUuid && ((UsersPayload) analyticsEvent.getPayload())
                                .getUserUuid() != null)));
    }
}
