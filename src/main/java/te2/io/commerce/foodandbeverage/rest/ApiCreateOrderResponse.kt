package te2.io.commerce.foodandbeverage.rest

import te2.io.commerce.foodandbeverage.model.OrderSuccessStatus

/**
 * The created order with the totals the server computed (discount and tax included in orderTotal).
 */
data class ApiCreateOrderResponse(
    val orderSuccessStatus: OrderSuccessStatus? = null,
    val orderId: String,
    val orderTotal: Double? = null,
    val subtotal: Double? = null,
    val discount: Double? = null,
    val tax: Double? = null
)
