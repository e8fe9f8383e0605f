/*
 * Every field has a default of zero or an empty string, so the no-argument constructor works.
 */
package com.solleto.queueing.dto

data class QueueingReschedule(val ordinal: Int = 0, val oldTime: String = "", val newTime: String = "", val at: String = "", val reason: String = "")
