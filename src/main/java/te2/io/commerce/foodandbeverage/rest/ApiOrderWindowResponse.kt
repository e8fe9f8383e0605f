package te2.io.commerce.foodandbeverage.rest

/**
 * Ordering windows of a POI for today; [ready] is false when it takes no orders all day.
 */
data class ApiOrderWindowResponse(
    val ready: Boolean? = null,
    val windows: Map<OrderWindowKey, ApiOrderingWindows>? = null
) {
    fun getOnCreateOrderWindow(key: OrderWindowKey): ApiOrderingWindows? = windows?.get(key)
}
