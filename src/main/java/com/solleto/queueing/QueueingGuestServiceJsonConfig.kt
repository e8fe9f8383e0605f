/*
 * Sets kotlinx JSON options for guest-service parsing, skipping unknown keys and coercing unusable
 * values to property defaults.
 */
package com.solleto.queueing

import kotlinx.serialization.json.JsonBuilder

internal object QueueingGuestServiceJsonConfig: (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.run {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }
    }
}
