package biz.te2.seasonpasses.model.enums;

/** Add-on of a season pass, by the key the server sends. */
public enum AddOnType {
    DINING_PLAN("DiningPlan"),
    UNKNOWN("Unknown");

    private String key;

    AddOnType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** A null or unmatched key returns UNKNOWN. */
    public static AddOnType fromKey(String key) {
        for (AddOnType addOnType : values()) {
            if (addOnType.key.equals(key)) {
                return addOnType;
            }
        }
        return UNKNOWN;
    }
}
