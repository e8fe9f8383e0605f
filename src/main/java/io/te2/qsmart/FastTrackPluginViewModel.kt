/*
 * Builds the fast-track cards shown for the current venue and turns UI clicks into one-off
 * LiveData events. The caller first fetches the shared library's entitlement map with
 * getEntitlementFromSharedLib and then passes it to getPasses. getPasses loads the account's
 * entitlements, keeps those valid at the venue, overrides their status from that map and hands
 * them to mapToFastTrackPass, which filters them, titles them and sorts them into FastTrackView
 * rows. Active-session cards come separately, from getQsmartSessionFromSharedLib or
 * getQsmartSessionFromUserTag, and each returns null when there is nothing to show. All date logic
 * runs in the venue time zone returned by QSmartModule.getCurrentVenueTimeZone.
 */
package io.te2.qsmart

import android.app.Application
import android.text.format.DateFormat
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solleto.queueing.dto.QueueingActiveSession
import com.solleto.queueing.dto.QueueingAddonType
import com.solleto.queueing.dto.QueueingEntitlement
import com.solleto.queueing.dto.QueueingEntitlementState
import com.example.qsmart.R
import com.renvodex.te2.core.extensions.toTimeZonedGregorianCalendar
import com.renvodex.te2.core.livedata.Event
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.model.Entitlements
import io.te2.qsmart.model.UserTag
import io.te2.qsmart.model.UserTagsResponse
import io.te2.qsmart.model.getEntitlementStatus
import io.te2.qsmart.model.wasRedeemedToday
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.view.QsmartSessionType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Acts as its own CoroutineScope, so coroutines launched on it run on the main dispatcher and
 * belong to job.
 */
class FastTrackPluginViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {
    companion object {
        const val TAG = "FastTrackPluginVM"
        /**
         * Joined to the venue id as "<venueId>_QsmartSession" to build the key for the user-tag
         * lookup in getQsmartSessionFromUserTag.
         */
        const val KEY_TAG_QSMART_SESSION = "QsmartSession"
        const val KEY_VIRTUAL_QUEUE = "Virtual Queue"
    }

    val job: CompletableJob = Job()
    /**
     * Combining Dispatchers.Main with job means that cancelling job cancels every coroutine
     * started from this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    private val entitlementsPassesMutableLiveData = MutableLiveData<List<FastTrackView>>()
    val entitlementsPassesLiveData: LiveData<List<FastTrackView>> = entitlementsPassesMutableLiveData

    /**
     * Each private mutable and public read-only pair lets only this view model emit a value, while
     * observers just watch; an Event of Unit carries no data and only signals a one-off action.
     */
    private val redirectToMovieWorldMutableLiveData = MutableLiveData<Event<Unit>>()
    val redirectToMovieWorldLiveData: LiveData<Event<Unit>> = redirectToMovieWorldMutableLiveData

    private val redirectToSeaWorldMutableLiveData = MutableLiveData<Event<Unit>>()
    val redirectToSeaWorldLiveData: LiveData<Event<Unit>> = redirectToSeaWorldMutableLiveData

    private val redirectToWetNWildMutableLiveData = MutableLiveData<Event<Unit>>()
    val redirectToWetNWildLiveData: LiveData<Event<Unit>> = redirectToWetNWildMutableLiveData

    private val fastTrackHelpToolTipClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val fastTrackHelpToolTipClickedLiveData: LiveData<Event<Unit>> = fastTrackHelpToolTipClickedMutableLiveData

    private val shopFastTrackMutableLiveData = MutableLiveData<Event<Unit>>()
    val shopFastTrackLiveData: LiveData<Event<Unit>> = shopFastTrackMutableLiveData

    private val validateTicketMutableLiveData = MutableLiveData<Event<Unit>>()
    val validateTicketLiveData: LiveData<Event<Unit>> = validateTicketMutableLiveData

    /**
     * Carries the clicked row's position, not the entitlement itself.
     */
    private val onEntitlementClickedMutableLiveData = MutableLiveData<Event<Int>>()
    val onEntitlementClickedLiveData: LiveData<Event<Int>> = onEntitlementClickedMutableLiveData

    private val onActiveSessionClickedMutableLiveData = MutableLiveData<Event<Unit>>()
    val onActiveSessionClickedLiveData: LiveData<Event<Unit>> = onActiveSessionClickedMutableLiveData


    /**
     * The click handlers use postValue, so they can be called from any thread; if two posts land
     * before the main thread runs, observers see only the last one.
     */
    fun movieWorldClicked() {
        redirectToMovieWorldMutableLiveData.postValue(Event(Unit))
    }

    fun seaWorldClicked() {
        redirectToSeaWorldMutableLiveData.postValue(Event(Unit))
    }

    fun wetNwilClicked() {
        redirectToWetNWildMutableLiveData.postValue(Event(Unit))
    }

    fun showFastTrackToolTip() {
        fastTrackHelpToolTipClickedMutableLiveData.postValue(Event(Unit))
    }

    fun onShopFastTrackClicked() {
        shopFastTrackMutableLiveData.postValue(Event(Unit))
    }

    fun validateTicketClicked() {
        validateTicketMutableLiveData.postValue(Event(Unit))
    }


    /**
     * Returns an empty list when the repository returns null, so callers cannot tell an empty
     * account from a failed fetch.
     */
    suspend fun getPasses(entitlementsMap: LinkedHashMap<String, QueueingEntitlement>): List<FastTrackView> {
        val result = FastTrackRepository.getEntitlementsForAccount()
        return if (result != null) {
            // Keeps only entitlements whose validAt list contains "venue:<venueId>"; a null
            // validAt fails the == true check and the entitlement is dropped.
            val entList = result.entitlements.filter { entitlement ->
                entitlement.validAt?.contains("venue:" + QSmartModule.venueId) == true
            }.map { ent ->
                val entitlement = entitlementsMap[ent.entitlementId]
                 // Entitlements with no entry in the shared-library map keep the status string
                 // that came from the repository.
                 if(entitlement!=null){
                     // Turns the shared library's state into this module's status string, which
                     // mapToFastTrackPass later reads back through getEntitlementStatus. For
                     // example, USED and COMPLETED both become REDEEMED, and UNKNOWN, ERROR and
                     // DISABLED all collapse to UNKNOWN.
                     when (entitlement.state) {
                         QueueingEntitlementState.UNKNOWN, QueueingEntitlementState.ERROR, QueueingEntitlementState.DISABLED -> {
                             ent.copy(status = EntitlementType.UNKNOWN.toString())
                         }
                         QueueingEntitlementState.USABLE -> {
                             ent.copy(status = EntitlementType.ACTIVE.toString())
                         }
                         QueueingEntitlementState.USED, QueueingEntitlementState.COMPLETED -> {
                             ent.copy(status = EntitlementType.REDEEMED.toString())
                         }
                         QueueingEntitlementState.EXPIRED -> {
                             ent.copy(status = EntitlementType.EXPIRED.toString())
                         }
                         QueueingEntitlementState.INACTIVE -> {
                             ent.copy(status = EntitlementType.INACTIVE.toString())
                         }
                         QueueingEntitlementState.DISMISSED -> {
                             ent.copy(status = EntitlementType.DISMISSED.toString())
                         }
                     }
                }else{
                     ent
                 }

            }
            // Adds the group id and entitlement type after the rows are built, matched on
            // entitlementId; rows with no map entry keep their default values.
            mapToFastTrackPass(entList).map { obj ->
                val entitlement = entitlementsMap[obj.entitlementId]
                if (entitlement != null) {
                    obj.copy(vqGroupId = entitlement.groupId, vqEntitlementType = entitlement.entitlementType)
                } else {
                    obj
                }
            }
        } else {
            ArrayList()
        }
    }


    /**
     * getPasses looks up this map by each entitlement's entitlementId, so its keys are compared
     * against that field.
     */
    suspend fun getEntitlementFromSharedLib(): LinkedHashMap<String, QueueingEntitlement> {
        val venueId = QSmartModule.venueId
        val groupItem = QSmartModule.getAllEventInfo(venueId)
        return groupItem.entitlementMap
    }

    suspend fun getQsmartSessionFromSharedLib():  FastTrackView? {
        val venueId = QSmartModule.venueId
        val session: QueueingActiveSession? = QSmartModule.getActiveSession()
        // Builds a card only when a session exists and reports itself active and usable; otherwise
        // the result is null.
        return if (session != null && session.isActiveAndUsable()) {
            // These starting values are what an UNKNOWN addon type keeps, since that branch
            // changes nothing.
            var icon = R.drawable.ic_vq_logo_white
            var title = this.getApplication<Application>().getString(R.string.fast_track_label)
            val label = this.getApplication<Application>().getString(R.string.fast_track_label)
            val addonTypeMap = QSmartModule.getCachedAddonMap(venueId)
            val displayAddonList = session.getActiveSessionDisplayType(addonTypeMap)
            Log.d(TAG, "displayAddonType= $displayAddonList")
            // FASTTRACK and ULTIMATE produce the same icon and title, with the fast-track label
            // put into the format string; ONESHOT and VIRTUALQUEUE each get their own title.
            when (displayAddonList) {
                QueueingAddonType.VIRTUALQUEUE -> {
                    icon = R.drawable.ic_vq_logo_white
                    title = this.getApplication<Application>().getString(R.string.fast_track_active_session_virtualQueue)
                }
                QueueingAddonType.FASTTRACK ->{
                    icon = R.drawable.ic_queueing_24
                    title = this.getApplication<Application>().getString(R.string.fast_track_active_session_fastTrack,label)
                }
                QueueingAddonType.ULTIMATE ->{
                    icon = R.drawable.ic_queueing_24
                    title = this.getApplication<Application>().getString(R.string.fast_track_active_session_fastTrack,label)
                }
                QueueingAddonType.ONESHOT ->{
                    icon = R.drawable.ic_queueing_24
                    title = this.getApplication<Application>().getString(R.string.fast_track_active_session_oneShot)
                }
                QueueingAddonType.UNKNOWN -> Unit
            }

            // The session id becomes the card id, and the second field is left empty. Only
            // drawableIcon is set, while icon stays null.
            FastTrackView(session.sessionId,
                "",
                title,
                description = null,
                icon = null,
                drawableIcon = icon,
                color = "",
                type = FastTrackType.VIRTUAL_QUEUEING_SESSION,
                guestCount = session.guestCount,
                isVQSystemOpen =  QSmartModule.isSiteOpen())
        }else{
            null
        }
    }

    /**
     * Takes the first tag stored under "<venueId>_QsmartSession" for the signed-in user. If the
     * tag, its value or its expirationTimestamp is null, control falls through to the final return
     * null.
     */
    suspend  fun getQsmartSessionFromUserTag() :  FastTrackView?{
        val authManager = QSmartModule.moduleConfig?.authManager
        val userUuid = authManager?.retrieveUserUUId()
        val userTagsResponse: UserTagsResponse? = FastTrackRepository.getUserTags(userUuid)
        val validTag:UserTag? = userTagsResponse?.tagMap?.get(QSmartModule.venueId + "_" + KEY_TAG_QSMART_SESSION)?.get(0)
        validTag?.let { tag ->
            if (tag.value != null) {
                val calendar = GregorianCalendar()
                tag.expirationTimestamp?.let {
                    // Compares epoch milliseconds, so a tag that expires at exactly the current
                    // instant still counts as valid.
                    if (it.time >= calendar.time.time) {
                        val label = this.getApplication<Application>().getString(R.string.fast_track_label)
                        // Strips all whitespace and lowercases the value before matching, so "One
                        // Shot" and "oneshot" are matched the same way against the qssType
                        // strings.
                        val type = tag.value.replace("\\s".toRegex(), "").lowercase(Locale.getDefault())
                        val icon: Int
                        val title: String
                        when (type) {
                            QsmartSessionType.FAST_TRACK.qssType -> {
                                icon = R.drawable.ic_queueing_24
                                title =  this.getApplication<Application>().getString(R.string.fast_track_active_session_fastTrack,label)
                            }
                            QsmartSessionType.ONE_SHOT.qssType -> {
                                icon = R.drawable.ic_queueing_24
                                title =this.getApplication<Application>().getString(R.string.fast_track_active_session_oneShot)
                            }
                            QsmartSessionType.VIRTUAL_QUEUE.qssType -> {
                                icon = R.drawable.ic_vq_logo_white
                                title =this.getApplication<Application>().getString(R.string.fast_track_active_session_virtualQueue)
                            }
                            QsmartSessionType.ULTIMATE.qssType -> {
                                icon = R.drawable.ic_queueing_24
                                title =this.getApplication<Application>().getString(R.string.fast_track_active_session_fastTrack,label)
                            }
                            QsmartSessionType.SINGLE_SHOT.qssType -> {
                                icon = R.drawable.ic_queueing_24
                                title =this.getApplication<Application>().getString(R.string.fast_track_active_session_oneShot)
                            }
                            else -> {
                                // An unrecognised type still produces a card, with no icon
                                // resource (0) and the raw tag value as its title.
                                icon = 0
                                title = tag.value
                            }
                        }
                        // The raw tag value fills both of the first two fields, so it serves as
                        // the card's identifier.
                        return FastTrackView(tag.value, tag.value, title, null, icon, "", null, type = FastTrackType.USER_TAG, isVQSystemOpen = QSmartModule.isSiteOpen(),)
                    }
                    else { return null }
                }
            }
        }

        return null


    }


    /**
     * Turns each remaining entitlement into a titled row with an orderPriority and then drops
     * redeemed or used ones, as the checks below decide.
     */
    private suspend fun mapToFastTrackPass(entitlementList: List<Entitlements>): List<FastTrackView> {
        val list = arrayListOf<FastTrackView>()
        val isSiteOpen = QSmartModule.isSiteOpen()
        // DISMISSED and HIDDEN entitlements never reach the loop, so they produce no row.
        val filteredEntitlements = entitlementList.filter { entitlement -> getEntitlementStatus(entitlement.status) != EntitlementType.DISMISSED && getEntitlementStatus(entitlement.status) != EntitlementType.HIDDEN }
        for (entitlement in filteredEntitlements) {
            // A value of -1 marks a missing start or end date; it fails the daysRemaining > 0
            // check below and the row gets the one-pass title.
            var daysRemaining: Int = -1
            var isPassExpired = false

            val tz = QSmartModule.getCurrentVenueTimeZone()

            if (entitlement.endDateTime != null && entitlement.startDateTime != null) {
                val endDate = entitlement.endDateTime.toTimeZonedGregorianCalendar(tz)
                val startDate = entitlement.startDateTime.toTimeZonedGregorianCalendar(tz)
                // Counts days inclusively, treating every year as 365 days. For example, a start
                // on day 364 and an end on day 2 of the next year gives 1*365 + (2 - 364) + 1 = 4,
                // and a start and end on the same day give 1.
                val daysBetweenEndAndStartYear = (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 365
                val daysBetweenEndAndStartDOY = endDate.get(Calendar.DAY_OF_YEAR) - startDate.get(Calendar.DAY_OF_YEAR)
                daysRemaining = daysBetweenEndAndStartYear + daysBetweenEndAndStartDOY + 1 // "1" makes up the difference in dates
            }
            if (entitlement.endDateTime != null) {
                // Both sides are converted to the venue zone, so the comparison is simply end
                // instant before now.
                isPassExpired = entitlement.endDateTime.toTimeZonedGregorianCalendar(tz).timeInMillis < Date().toTimeZonedGregorianCalendar(tz).timeInMillis
            }
            var typeString = entitlement.typeInfo.name
            if (typeString.isNullOrEmpty()) {
                typeString = this.getApplication<Application>().getString(R.string.fast_track_available)
            }
            var titleMain = ""
            var entitlementFtType: Int
            // orderPriority is 2 for INACTIVE. ACTIVE and REDEEMED get 3, or 1 once the end date
            // has passed; EXPIRED gets 1, and everything else gets 0.
            if (getEntitlementStatus(entitlement.status) == EntitlementType.INACTIVE) {
                entitlementFtType = 2
                titleMain = this.getApplication<Application>().getString(R.string.fast_track_available_inactive, typeString)
            } else {
                entitlementFtType = 0
                if (daysRemaining > 0) {
                    // A one-day pass shows its start date in the locale's preferred day/month/year
                    // pattern, and longer passes show the day count through a string resource.
                    val dateString = if (daysRemaining <= 1) {
                        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy")
                        SimpleDateFormat(pattern, Locale.getDefault()).format(entitlement.startDateTime?.toTimeZonedGregorianCalendar(tz)?.time)
                    } else {
                        this.getApplication<Application>().getString(R.string.fast_track_available_days, daysRemaining.toString())
                    }
                    // A span over 29 days always gets the one-pass title, even when expired.
                    // Shorter spans get the dated short title unless the end date has passed or
                    // the status is EXPIRED, in which case they get the expired title.
                    titleMain = if (daysRemaining > 29) {
                        this.getApplication<Application>().getString(R.string.fast_track_available_one_pass, typeString)
                    } else if( !isPassExpired && (getEntitlementStatus(entitlement.status) != EntitlementType.EXPIRED)){
                        this.getApplication<Application>().getString(R.string.fast_track_entitlement_short_title, typeString, dateString)
                    }else{
                        this.getApplication<Application>().getString(R.string.fast_track_available_expired, typeString)
                    }
                } else {
                    titleMain = this.getApplication<Application>().getString(R.string.fast_track_available_one_pass, typeString)
                }
                entitlementFtType = if (getEntitlementStatus(entitlement.status) == EntitlementType.ACTIVE || getEntitlementStatus(entitlement.status) == EntitlementType.REDEEMED) {

                    if(isPassExpired){
                        1
                    }else{
                        3
                    }
                } else {
                    if (getEntitlementStatus(entitlement.status) == EntitlementType.EXPIRED) {
                        1
                    } else {
                        0
                    }
                }
            }

            // The icon is chosen by text match on the type name, so a name containing "Virtual
            // Queue" gets the virtual-queue logo and any other name, including null, gets the
            // queueing icon.
            val icon = if (entitlement.typeInfo.name?.contains("Virtual Queue") == true) {
                R.drawable.ic_vq_logo_white
            } else {
                R.drawable.ic_queueing_24
            }

            // Redeemed passes are skipped once their end date is today or already past
            var result: Boolean = false

            val addEntitlement: Boolean

            // For example, a REDEEMED pass ending later today is skipped through isToday, one that
            // ended yesterday is skipped by the before-now check, and one ending tomorrow is kept.
            if (getEntitlementStatus(entitlement.status) == EntitlementType.REDEEMED) {
                if (entitlement.endDateTime != null && isToday(entitlement.endDateTime)) {
                    result = true
                } else {
                    val endDate = entitlement.endDateTime?.let { it.toTimeZonedGregorianCalendar(tz) }

                    if (endDate != null) {
                        result = endDate.time.before(Date().toTimeZonedGregorianCalendar(tz)?.time)
                    }
                }
            }

            // Expired passes that have already been used are skipped
            if (isPassExpired) {
                // Either a non-empty usages list or a lastUsed value counts as already used.
                if (!entitlement.usages.isNullOrEmpty() || entitlement.lastUsed != null) {
                    result = true
                }
            }

            addEntitlement = !result

            // Any Don't Add condition should be defined above this.
            if (addEntitlement) {
                // A missing start date falls back to now, which places that row among the newest
                // when the list is sorted.
                list.add(
                    FastTrackView(
                        entitlement.id, entitlement.entitlementId, titleMain, null, icon, color = entitlement.typeInfo.color, type = FastTrackType.ENTITLEMENT, description = entitlement.typeInfo.description,
                        status = getEntitlementStatus(entitlement.status), orderPriority = entitlementFtType, startDate = entitlement.startDateTime?.toTimeZonedGregorianCalendar(tz)?.time ?: Date().toTimeZonedGregorianCalendar(tz).time, endDate = entitlement.endDateTime?.toTimeZonedGregorianCalendar(tz)?.time,
                        isVQSystemOpen = isSiteOpen, wasRedeemedToday = entitlement.wasRedeemedToday(),
                    )
                )
            } else {
                Log.d(TAG, "Don't Add the Entitlement")
            }
        }
        // Newest start date comes first, and ties are broken by ascending drawable resource id, so
        // rows with the same start group by icon.
        return list.sortedWith(compareByDescending<FastTrackView>  { it.startDate }.thenBy { it.drawableIcon })


    }


    /**
     * Uses setValue, so it must run on the main thread, and each click is delivered on its own
     * instead of being merged.
     */
    fun onEntitlementClicked(entitlementPosition: Int) {
        onEntitlementClickedMutableLiveData.value = Event(entitlementPosition)
    }

    fun onActiveSessionClicked() {
        onActiveSessionClickedMutableLiveData.value = Event(Unit)
    }

    /**
     * Each calendar's fields are read in its own time zone, so both must be in the same zone for
     * the result to mean the same local day.
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * A null date is never today. Otherwise both the date and now are placed in the venue time
     * zone before comparing era, year and day of year.
     */
    private fun isToday(date: Date?): Boolean {
        date?.let {
            val timezone = QSmartModule.getCurrentVenueTimeZone()
            val cal1: Calendar = it.toTimeZonedGregorianCalendar(timezone)
            val cal2: Calendar = Date().toTimeZonedGregorianCalendar(timezone)
            return isSameDay(cal1, cal2)
        } ?: run { return false }
    }


}
