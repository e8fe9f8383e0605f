package io.te2.refapp.home

/**
 * Current temperature (null when unknown), base snow depth and new snow in the next 24 hours.
 */
data class HomeWeatherConfig(
    val isLoading: Boolean = false,
    val isWeatherEmpty: Boolean = false,
    val temp: Double? = null,
    val base: Double? = null,
    val next24: Double? = null
)
