/*
 * Names the preference keys for one-time screens and the user's own season pass id, and reads or
 * writes them through PreferenceUtils. Each method takes its Context from the SeasonPassModule
 * instance, so that module must be set up before any of them is called. The seen flags can only be
 * set to true here; nothing in this class clears them.
 */
package biz.te2.seasonpasses.utils;

import biz.te2.seasonpasses.SeasonPassModule;

public class SharedPrefsHelper {


    /**
     * Key strings stored on the device; renaming one loses the value saved under the old name.
     */
    public static final String HAS_USER_SEEN_ADD_PASSES = "has_user_seen_add_passes";
    public static final String HAS_USER_SEEN_PASS_BENEFITS = "has_user_seen_pass_benefits";
    public static final String HAS_USER_SEEN_IMAGE_PREVIEW = "has_user_seen_image_preview";
    public static final String PERSONAL_SEASON_PASS_ID = "personal_season_pass_id";


    private SharedPrefsHelper() {

    }

    /**
     * Reports false until the matching setter has been called once.
     */
    public static boolean hasUserSeenAddPasses() {
        return PreferenceUtils.getBooleanFromPreferences(SeasonPassModule.Companion.getInstance().getContext(), HAS_USER_SEEN_ADD_PASSES, false);
    }

    public static void setHasUserSeenAddPasses() {
        PreferenceUtils.saveBooleanToPreferences(SeasonPassModule.Companion.getInstance().getContext(), true, HAS_USER_SEEN_ADD_PASSES);
    }


    /**
     * Reports false until the matching setter has been called once.
     */
    public static boolean hasUserSeenPassBenefits() {
        return PreferenceUtils.getBooleanFromPreferences(SeasonPassModule.Companion.getInstance().getContext(), HAS_USER_SEEN_PASS_BENEFITS, false);
    }

    public static void setHasUserSeenPassBenefits() {
        PreferenceUtils.saveBooleanToPreferences(SeasonPassModule.Companion.getInstance().getContext(), true, HAS_USER_SEEN_PASS_BENEFITS);
    }

    /**
     * Reports false until the matching setter has been called once.
     */
    public static boolean hasUserSeenImagePreview() {
        return PreferenceUtils.getBooleanFromPreferences(SeasonPassModule.Companion.getInstance().getContext(), HAS_USER_SEEN_IMAGE_PREVIEW, false);
    }

    public static void setHasUserSeenImagePreview() {
        PreferenceUtils.saveBooleanToPreferences(SeasonPassModule.Companion.getInstance().getContext(), true, HAS_USER_SEEN_IMAGE_PREVIEW);
    }

    /**
     * Returns 0 when no id has been saved, so callers treat 0 as no personal pass.
     */
    public static long getPersonalSeasonPassId() {
        return PreferenceUtils.getLongFromPreferences(SeasonPassModule.Companion.getInstance().getContext(), PERSONAL_SEASON_PASS_ID, 0);
    }

    /**
     * Overwrites any id saved before.
     */
    public static void setPersonalSeasonPassId(long id) {
        PreferenceUtils.saveLongToPreferences(SeasonPassModule.Companion.getInstance().getContext(), id, PERSONAL_SEASON_PASS_ID);
    }


}
