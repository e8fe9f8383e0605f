/*
 * Pass tiers, each pairing a wire key with a display label; fromKey turns a received key back into
 * its tier.
 */
package biz.te2.seasonpasses.model.enums;

public enum SeasonType {
    GOLD("GOLD", "Gold Pass"),
    PLATINUM("PLATINUM", "Platinum Pass"),
    REGULAR("REGULAR", "Regular Pass"),
    WATER_PARK("WATER_PARK", "Water Park Pass (non-Park)"),
    /**
     * The key uses a hyphen, so "PRE-K" resolves here while "PRE_K" falls through to UNKNOWN.
     */
    PRE_K("PRE-K", "PRE-K"),
    GENERIC("GENERIC", "Generic"),
    UNKNOWN("UNKNOWN", ""),
    PASS1("PASS1", "PASS1"),
    PASS2("PASS2", "PASS2"),
    PASS3("PASS3", "PASS3"),
    PASS4("PASS4", "PASS4"),
    PASS5("PASS5", "PASS5"),
    PASS6("PASS6", "PASS6"),
    PASS7("PASS7", "PASS7"),
    PASS8("PASS8", "PASS8"),
    PASS9("PASS9", "PASS9"),
    PASS10("PASS10", "PASS10")
    ;

    private String key;
    private String value;

    SeasonType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Case-sensitive match on the key, not on the constant name or label; null or unmatched input
     * returns UNKNOWN.
     */
    public static SeasonType fromKey(String key) {
        for (SeasonType seasonType : values()) {
            if (seasonType.key.equals(key)) {
                return seasonType;
            }
        }
        return UNKNOWN;
    }
}
