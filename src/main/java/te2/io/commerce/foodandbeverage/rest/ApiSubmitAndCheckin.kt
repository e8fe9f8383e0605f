/*
 * Holds the request body for submitting an order with check-in, as a Moshi-serialized data class
 * of eight nullable fields whose JSON names match the property names. A secondary constructor
 * fills it from checkout values and leaves cardId and checkinLink null.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Zone and paymentScheme fall back to INSIDE_TAKE_OUT and PASSPORT only when omitted, and an
 * explicit null stays null; generateAdapter tells Moshi to use the generated adapter class.
 */
@JsonClass(generateAdapter = true)
data class ApiSubmitAndCheckin(
    @Json(name = "cardId") val cardId: String?,
    @Json(name = "checkinLink") val checkinLink: String?,
    @Json(name = "customerEmail") val customerEmail: String?,
    @Json(name = "paymentToken") val paymentToken: String?,
    @Json(name = "customerName") val customerName: String?,
    @Json(name = "customerSpecificOrderDetails") val customerSpecificOrderDetails: ApiCustomerSpecificOrderDetails?,
    @Json(name = "zone") val zone: String? = "INSIDE_TAKE_OUT",
    @Json(name = "paymentScheme") val paymentScheme: String? = "PASSPORT",
) {
    /** The form the view model builds an order with: the payment token, zone and scheme under their checkout names. */
    constructor(
        customerEmail: String?,
        customerName: String?,
        apiCustomerSpecificOrderDetails: ApiCustomerSpecificOrderDetails? = null,
        nonceToken: String? = null,
        fulfillmentType: String? = "INSIDE_TAKE_OUT",
        brandId: String? = "PASSPORT",
    ) : this(null, null, customerEmail, nonceToken, customerName, apiCustomerSpecificOrderDetails, fulfillmentType, brandId)
}
