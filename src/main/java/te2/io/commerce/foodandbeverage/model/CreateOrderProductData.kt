package te2.io.commerce.foodandbeverage.model

/**
 * A dish as the guest orders it. The customize screen changes [currentCount] and the options'
 * isChecked in place on the selected copy; the view model compares them with its saved originals.
 */
data class CreateOrderProductData(
    val id: String,
    val name: String,
    val description: String? = null,
    val price: Double = 0.0,
    var currentCount: Int = 0,
    val isSelected: Boolean = false,
    val requiredModifiers: List<ModifierData> = emptyList(),
    val specialRequest: String? = null,
    val customizeItems: List<CustomizeSection> = emptyList(),
    val isCustomized: Boolean = false
) {
    /** Price of one, with the checked options and customizations. */
    val unitPrice: Double
        get() = price + requiredModifiers.sumOf { m -> m.optionData.filter { it.isChecked }.sumOf { it.price } } +
                customizeItems.sumOf { s -> s.items.filter { it.isChecked }.sumOf { it.price } }
}
