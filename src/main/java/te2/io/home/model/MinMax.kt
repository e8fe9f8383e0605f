/*
 * Generic pair that Moshi's generated adapter reads from a JSON object with "min" and "max" keys.
 */
package te2.io.home.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinMax<T>(
    @Json(name = "min") val min: T,
    @Json(name = "max") val max: T
)
