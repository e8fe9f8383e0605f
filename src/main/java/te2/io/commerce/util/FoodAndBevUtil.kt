package te2.io.commerce.util

import android.content.Context
import android.location.LocationManager
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import te2.io.commerce.CommerceRepository

object FoodAndBevUtil {
    /** True when the device's GPS or network location is switched on. */
    fun isLocationServicesOn(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** An amount in the menu's currency (US dollars when the menu names none), e.g. "$12.50". */
    fun formatPrice(amount: Double): String = NumberFormat.getCurrencyInstance(Locale.US).apply {
        currency = Currency.getInstance(CommerceRepository.CART_CURRENCY ?: "USD")
    }.format(amount)
}
