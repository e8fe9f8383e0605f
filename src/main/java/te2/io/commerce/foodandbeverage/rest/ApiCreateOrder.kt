package te2.io.commerce.foodandbeverage.rest

/**
 * Create-order body: the cart's lines for one menu POI of a venue, and the discount asked for.
 */
data class ApiCreateOrder(
    val venueId: String,
    val poiId: String,
    val items: List<ApiOrderItem>,
    val discountCode: String? = null
)

/**
 * One cart line: product, quantity, the checked options of its required modifiers, the checked
 * customizations and the guest's special request.
 */
data class ApiOrderItem(
    val productId: String,
    val quantity: Int,
    val optionIds: List<String>,
    val customizationIds: List<String>,
    val specialRequest: String? = null
)
