package te2.io.commerce.foodandbeverage.rest

/**
 * A POI's menu as the commerce server sends it: categories of products, the menu's texts, the
 * venue's ordering zones (zone name to its towers) and the currency of the prices.
 */
data class ApiMenuResponse(
    val categories: List<ApiMenuCategory> = emptyList(),
    val content: ApiMenuContent? = null,
    val zones: Map<String, List<String>> = emptyMap(),
    val currency: String? = null
)

data class ApiMenuCategory(val id: String, val name: String, val products: List<ApiMenuProduct> = emptyList())

/**
 * A dish: required modifiers (pick one option each) and optional customizations (up to
 * maxOptions of them, 0 for no limit).
 */
data class ApiMenuProduct(
    val id: String,
    val name: String,
    val description: String? = null,
    val price: Double = 0.0,
    val requiredModifiers: List<ApiMenuModifier> = emptyList(),
    val customizations: List<ApiMenuModifier> = emptyList()
)

data class ApiMenuModifier(val id: String, val name: String, val maxOptions: Int = 0, val options: List<ApiMenuOption> = emptyList())

data class ApiMenuOption(val id: String, val name: String, val price: Double = 0.0)
