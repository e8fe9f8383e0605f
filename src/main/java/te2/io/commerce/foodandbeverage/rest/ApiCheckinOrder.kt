package te2.io.commerce.foodandbeverage.rest

/**
 * Check-in body: "INSIDE_DINE_IN" or "INSIDE_TAKE_OUT".
 */
data class ApiCheckinOrder(val fulfillmentType: String)
