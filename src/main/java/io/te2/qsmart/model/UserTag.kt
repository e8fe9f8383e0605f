package io.te2.qsmart.model

import java.util.Date

/**
 * A tag on the user's account, such as the kind of queueing session the user holds, until it expires.
 */
data class UserTag(
    val value: String?,
    val expirationTimestamp: Date?
)

/**
 * The user's tags by key ("<venueId>_QsmartSession").
 */
data class UserTagsResponse(
    val tagMap: Map<String, List<UserTag>>?
)
