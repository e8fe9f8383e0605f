package te2.io.commerce.foodandbeverage.rest

/**
 * Where a resort guest wants the order: room number and tower; both may be empty.
 */
data class ApiCustomerSpecificOrderDetails(
    val roomNumber: String,
    val towerName: String
)
