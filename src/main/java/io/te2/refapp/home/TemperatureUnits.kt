package io.te2.refapp.home

import android.content.Context
import io.te2.refapp.R
import java.util.Locale

/**
 * The countries that measure in inches and Fahrenheit; every other one is metric.
 */
private val IMPERIAL_COUNTRIES = setOf("US", "LR", "MM")

fun isMetricSystem(locale: Locale): Boolean = locale.country.uppercase(Locale.ROOT) !in IMPERIAL_COUNTRIES

fun getTemperatureUnits(locale: Locale, context: Context): String =
    context.getString(if (isMetricSystem(locale)) R.string.home_temperature_celsius else R.string.home_temperature_fahrenheit)
