/*
 * One option of a required modifier; isChecked is changed in place.
 */
package te2.io.commerce.foodandbeverage.model

data class OptionData(
    val id: String,
    val name: String,
    val price: Double = 0.0,
    var isChecked: Boolean = false
)
