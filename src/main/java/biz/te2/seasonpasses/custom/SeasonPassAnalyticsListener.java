package biz.te2.seasonpasses.custom;

import biz.te2.seasonpasses.model.SeasonPass;

/** The app's analytics for the season-pass screens; the app hands one to SeasonPassModule.initModule. */
public interface SeasonPassAnalyticsListener {
    void seasonPassViewPassDetails(SeasonPass seasonPass);

    void seasonPassSendErrorEvent(String message);

    void seasonPassSendScreenHit(String screenName);
}
