/*
 * Maps message identifiers to the lookup keys of their localized strings, and back.
 */
package biz.te2.seasonpasses.model.enums;

public enum Message {
    PHOTO_LOGIN_LOG_IN("text-myPhotosLogin-logIn"),
    PHOTO_LOGIN_SIGN_UP("text-myPhotosLogin-signup"),
    PHOTO_LOGIN_FORGOT_PASSWORD("text-myPhotosLogin-forgot"),
    PHOTO_LOGIN_HELP("text-myPhotosLogin-help"),
    PHOTO_LOGIN_SIGN_UP_HINT("text-myPhotosSignup-body"),
    UNKNOWN("");

    private String key;

    Message(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Scans every constant in order; null or unmatched input yields UNKNOWN, and an empty string
     * also yields UNKNOWN because that is its key.
     */
    public static Message fromKey(String data) {
        for (Message messageKey : values()) {
            if (messageKey.getKey().equals(data)) {
                return messageKey;
            }
        }
        return UNKNOWN;
    }
}
