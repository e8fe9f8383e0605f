package te2.io.commerce.foodandbeverage.model

/** A required choice of a dish (e.g. its size): exactly one option is to be checked. */
data class ModifierData(
    val id: String,
    val name: String,
    val optionData: List<OptionData>
)

/** Deep copy, so that toggling the copies' options leaves the originals as they were. */
fun List<ModifierData>.copy(): List<ModifierData> =
    map { modifier -> modifier.copy(optionData = modifier.optionData.map { it.copy() }) }
