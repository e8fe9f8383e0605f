/*
 * The states an entitlement can take, declared as nine constants.
 */
package com.solleto.queueing.dto

enum class QueueingEntitlementState {
    COMPLETED, USABLE, USED, EXPIRED, DISABLED, INACTIVE, ERROR, DISMISSED, UNKNOWN
}
