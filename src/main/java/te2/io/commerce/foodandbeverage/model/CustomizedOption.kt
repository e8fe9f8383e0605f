/*
 * One optional extra of a dish, with its added price.
 */
package te2.io.commerce.foodandbeverage.model

data class CustomizedOption(
    val id: String,
    val name: String,
    val price: Double = 0.0,
    val isChecked: Boolean = false
)
