package com.solleto.queueing

import kotlinx.serialization.json.JsonBuilder

/**
 * JSON parser settings used by the ER service.
 */
internal object QueueingERServiceJsonConfig: (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.run {
            // Leniency also accepts unquoted keys and strings; unknown keys and coerced values
            // never fail decoding.
            ignoreUnknownKeys = true
            coerceInputValues = true
            isLenient = true
        }
    }
}
