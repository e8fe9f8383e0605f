package te2.io.home.model

/**
 * A ski resort's conditions as the app server reports them, in the units asked for (degrees
 * Celsius and centimetres, or Fahrenheit and inches), and the state of each lift and trail.
 */
data class MountainConditions(
    val currentTemperature: Double? = null,
    val temperature: MinMax<Double>? = null,
    val baseDepth: Double? = null,
    val newSnow24h: Double? = null,
    val lifts: List<LiftTrailStatus> = emptyList(),
    val trails: List<LiftTrailStatus> = emptyList()
)

data class LiftTrailStatus(val name: String, val open: Boolean, val difficulty: String? = null)
