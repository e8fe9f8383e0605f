package te2.io.commerce.foodandbeverage.model

/**
 * Optional extras of a dish; complete once [maxOptionsModifiers] of them are checked (0: no limit).
 */
data class CustomizeSection(
    val id: String,
    val name: String,
    val items: List<CustomizedOption>,
    val maxOptionsModifiers: Int = 0,
    val isComplete: Boolean = false
)
