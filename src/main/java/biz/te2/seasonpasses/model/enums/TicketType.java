/*
 * Ticket usage kinds, keyed by their wire strings.
 */
package biz.te2.seasonpasses.model.enums;

public enum TicketType {
    SINGLE_USE("SingleUse"),
    UNLIMITED("UnlimitedUse"),
    UNKNOWN("Unknown");

    private String key;

    TicketType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Unlike the other enums here, no match returns null rather than UNKNOWN, so callers must
     * check for null.
     */
    public static TicketType fromKey(String key) {
        for (TicketType ticketType : values()) {
            if (ticketType.key.equals(key)) {
                return ticketType;
            }
        }
        return null;
    }
}
