package te2.io.commerce.foodandbeverage.rest

/**
 * Texts shown above a menu and the link to its nutrition facts.
 */
data class ApiMenuContent(
    val headerText: String? = null,
    val nutritionLink: String? = null
)
