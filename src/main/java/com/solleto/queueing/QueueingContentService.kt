package com.solleto.queueing

/**
 * Provides display content for queueing data.
 */
class QueueingContentService(val config: QueueingConfig) {

    // Logcat tag
    private val TAG = "QueueingContentService"


    /**
     * Maps an entitlement type string value to a string representation for display to the guest.
     * @param entitlementType the string value to find the mapping for.
     * @param locale the locale string; not used for the mapping.
     * @return The display value ("Tickets" or "Passes"). If no mapping is found for the entitlementType, "Tickets".
     */
    @Throws(Exception::class)
    fun getEntitlementTypeDisplayLabel(entitlementType: String, locale: String): String {
        val labelTickets = "Tickets"
        val labelPasses = "Passes"

        // Whitespace is trimmed before matching, but matching is case-sensitive, so
        // "vrtpOnePassEntitlement" falls back to "Tickets".
        when(entitlementType.trim()) {
            "VRTPEntryTicketEntitlement" -> return labelTickets
            "VRTPOnePassEntitlement" -> return labelPasses
        }

        // Empty and unknown types, and every locale, yield "Tickets".
        return labelTickets
    }
}
