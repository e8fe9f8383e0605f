/*
 * Builds today's opening hours for one venue as a single LiveData value that the home screen
 * observes. fetchVenueOpeningHours runs one coroutine: it checks the venue against the info
 * provider's venue, keeps only the hour rows dated today, and turns the first row that has both
 * times into an open schedule. With no such row it builds a closed entry instead. Every exception
 * on the way is caught and published as an error response, so observers get exactly one value per
 * call that gets past the provider check.
 */
package io.te2.defaults

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.infos.util.InfoModuleUtils
import com.renvodex.te2.core.coroutine.await
import com.renvodex.te2.core.model.Response
import com.renvodex.te2.core.model.openinghours.DayHours
import com.renvodex.te2.core.model.openinghours.OpeningHours
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalTime

/**
 * Today's opening hours of the selected venue for the home screen, from the hours feed its venue
 * details name (the info module's data provider); a failed load gives a response with the error.
 */
class HoursViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set from viewModelScope, which runs on the main dispatcher, so the value is assigned
     * directly rather than posted.
     */
    private val parkHours = MutableLiveData<Response<DayHours>>()
    val parkHoursDataLiveData: LiveData<Response<DayHours>>? = parkHours

    fun fetchVenueOpeningHours(venueId: String) {
        // With no info data provider the call returns without publishing anything, so observers
        // keep their previous value.
        val provider = BaseApplication.getInstance().mInfoDataProvider ?: return
        viewModelScope.launch {
            parkHours.value = try {
                // check throws IllegalStateException when the provider is configured for another
                // venue; the catch below turns it into Response(error = e).
                check(provider.config.baseConfig.venueId == venueId) { "no hours feed for venue $venueId" }
                // Rows are matched by string equality, so today is formatted in the same
                // yyyy-MM-dd form with a fixed locale, independent of the device's language.
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                // A null result becomes an empty list, which leads to the closed entry below.
                val items = InfoModuleUtils.retrieveVenueOpeninghours(provider.getVenue()).await().orEmpty()
                        .filter { it.date == today }
                val label = getApplication<Application>().getString(R.string.info_hours)
                // Rows with only an open time or only a close time are skipped.
                val open = items.firstOrNull { it.open != null && it.close != null }
                Response(DayHours(if (open == null) {
                    OpeningHours(label, getApplication<Application>().getString(R.string.info_closed), false, false,
                            OpeningHours.Schedule(DateTime.now(), DateTime.now()))
                } else {
                    // Both times become today's date at that time in the default zone; an
                    // unparsable time throws and is reported as the error response.
                    val start = LocalTime.parse(open.open).toDateTimeToday()
                    val end = LocalTime.parse(open.close).toDateTimeToday()
                    // Open means start <= now < end: with 09:00 and 17:00, the flag is true at
                    // 09:00 and false at 17:00.
                    OpeningHours(label, getApplication<Application>().getString(R.string.info_closed),
                            !DateTime.now().isBefore(start) && DateTime.now().isBefore(end), true,
                            OpeningHours.Schedule(start, end))
                }))
            } catch (e: Exception) {
                // Any failure above, including the venue check, ends here.
                Response(error = e)
            }
        }
    }
}
