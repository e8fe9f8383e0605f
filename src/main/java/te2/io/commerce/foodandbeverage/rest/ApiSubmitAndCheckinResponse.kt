package te2.io.commerce.foodandbeverage.rest

import java.util.Date

/**
 * Answer to submit and check-in: the internal order id, the number shown to the guest (when the
 * kitchen system gives one) and when the order should be ready.
 */
data class ApiSubmitAndCheckinResponse(
    val orderId: String,
    val externalOrderId: String? = null,
    val estimatedPrepTime: Date? = null
)
