package te2.io.commerce.foodandbeverage.model

/** A section of the menu screen with its dishes. */
data class CreateOrderCategory(
    val id: String,
    val name: String,
    val products: List<CreateOrderProductData>
)
