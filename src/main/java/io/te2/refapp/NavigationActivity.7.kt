package io.te2.refapp

import android.view.View
import androidx.lifecycle.Observer
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.te2.core.carfinder.CarFinderListener
import io.te2.defaults.BaseApplication
import io.te2.defaults.BaseNavigationActivity
import io.te2.refapp.analytics.HomeNavigationAnalytics
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class NavigationActivity : BaseNavigationActivity(), NavigationListener, CarFinderListener, CoroutineScope {

    /**
     * This starts as null and is not assigned in this file, so any code reading it must allow for
     * null.
     */
    private var toolbarDelegate: BaseNavigationActivity.ToolBarDelegate? = null

    // Wires the events view model's live data to analytics, toolbar changes and navigation.
    private fun observeEvents2ViewModel() {
        // Every observer is tied to this activity's lifecycle. Calling this method more than once
        // adds a second set of observers, so each analytics event would be sent twice.
        events2ViewModel.run {
            onEventFilterSelectedLiveData.observe(this@NavigationActivity, Observer {
                // Only values 0, 1 and 2 report anything. A null or any other value sends no
                // filter analytics.
                when (it?.peekContent()) {
                    0 -> {
                        BaseApplication.getInstance().googleAnalytics.eventsFilterApplied("Today")
                        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                            this@NavigationActivity,
                            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventList,
                            getSelectedVenueId(),
                            isUserInVenue(),
                            ""
                        )
                    }
                    1 -> {
                        BaseApplication.getInstance().googleAnalytics.eventsFilterApplied("Trending")
                        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                            this@NavigationActivity,
                            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventListTrending,
                            getSelectedVenueId(),
                            isUserInVenue(),
                            ""
                        )
                    }
                    2 -> {
                        BaseApplication.getInstance().googleAnalytics.eventsFilterApplied("Day Selection")
                        HomeNavigationAnalytics.sendHomeAnalyticsItem(
                            this@NavigationActivity,
                            HomeNavigationAnalytics.HomeNavigationAnalyticsItem.EventCal,
                            getSelectedVenueId(),
                            isUserInVenue(),
                            ""
                        )
                    }
                }
            })
            reportEventItemClickedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.todayEventTapped(it) } })
            reportSelectedDateEventItemClickedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.selectedDateEventTapped(it) } })
            reportNoEventsForSelectedDateLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.selectedDateNoEventToShow(it) } })
            reportSelectedDateLoadingFailedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.selectedDateLoadingFailed(it) } })
            // The content is a nullable Boolean, so "== true" is needed. Null, false or
            // already-handled content sends nothing.
            reportNoEventsForTodayLiveData.observe(this@NavigationActivity, Observer { if (it?.getContentIfNotHandled() == true) googleAnalytics.todayNoEventToShow() })
            onReportTrendingEventItemClicked.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.trendingEventTapped(it) } })
            // As above, only a true, unhandled value is reported.
            onReportNoTrendingEventsShown.observe(this@NavigationActivity, Observer { if (it?.getContentIfNotHandled() == true) googleAnalytics.trendingEventsNotShown() })
            selectedCalendarDate.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    // Locale.US and a fixed MM/dd/yyyy pattern keep the reported date in one
                    // format whatever the device locale is. The formatter is created for each
                    // emission rather than shared, because SimpleDateFormat is not thread-safe.
                    val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.US)
                    val selectedDate = formatter.format(it)
                    googleAnalytics.calendarSelectedDate(selectedDate)
                }
            })
            onEventSelectedLiveData.observe(this@NavigationActivity, Observer { eventId ->
                eventId?.peekContent()?.let { hideAppToolbarInActivity() }
            })
            onSelectedDateEventSelectedLiveData.observe(this@NavigationActivity, Observer { event ->
                event?.peekContent()?.let { hideAppToolbarInActivity() }
            })
            // The events are shown before the toolbar is hidden. This observer peeks instead of
            // consuming, so the content is still there for any other observer.
            onEventSelectedFromActivityLiveData.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    showEvents(it)
                    hideAppToolbarInActivity()
                }
            })
            onEventDetailsPageViewedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.eventDetailPageViewed(it) } })
            onFeaturedEventTappedLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.featuredEventTapped(it) } })
            isFeaturedEventShownLiveData.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.featuredEventDetailPageShown(it) } })
            onMultipleLocationDetailsShowPrompt.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.multiLocationDetailShowPrompt(it) } })
            onMultipleLocationDetails.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.multiLocationDetails(it) } })
            onLocationDetails.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.locationDetails(it) } })
            reportLocationDirectionTapped.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.locationDirections(it) } })
            reportMultipleLocationDirectionsTapped.observe(this@NavigationActivity, Observer { it?.getContentIfNotHandled()?.let { googleAnalytics.multipleLocationDirections(it) } })
            showPoiDetail.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    BaseApplication.getInstance().showPoiDetail(this@NavigationActivity, it)
                }
            })

            onCTAClicked.observe(this@NavigationActivity, Observer { completeEvent ->
                completeEvent?.getContentIfNotHandled()?.let { event ->
                    event.callToAction?.run {
                        // A call to action without a link sends no analytics and opens no tab. The
                        // label and title are passed on even if they are null.
                        link?.let {
                            val cta = label
                            val title = event.title
                            googleAnalytics.eventCTATapped(title, cta)
                            showCustomTab(it)
                        }
                    }
                }
            })
            onSearchPressedLiveData.observe(this@NavigationActivity, Observer {
                it?.peekContent()?.let {
                    hideAppToolbarInActivity()
                    getGoogleAnalytics().eventsSearchTapped()
                }
            })
            reportEventCategoryClickedLiveData.observe(this@NavigationActivity, Observer { category ->
                category?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventCategoryClicked(it)
                    // Selecting a category makes the app bar visible again after a search or event
                    // selection has hidden the toolbar.
                    getAppBarLayout()?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            })
            reportNoEventCategoryDataLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventCategoryNoData()
                }
            })
            categoryEventsListFragmentShowTitleLiveData.observe(this@NavigationActivity, Observer {
                // This peeks rather than consumes, so the title is applied again each time the
                // value is delivered to this observer.
                it?.peekContent()?.let {
                    getToolbarDelegate()?.showTitle(it, true)
                }
            })
            reportEventSearchClickedLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventSearchClicked((it))
                }
            })
            reportNoEventSearchDataLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventSearchNoData()
                }
            })
            reportClearSearchResultDataLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    getGoogleAnalytics().eventClearSearch()
                }
            })
            reportSearchQueryLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let { query ->
                    getGoogleAnalytics().eventSearchQueryTyped(query)
                }
            })

            showPoiWalkingPathLiveData.observe(this@NavigationActivity, Observer {
                it?.getContentIfNotHandled()?.let {
                    // A POI without an id opens no walking directions, but the event has already
                    // been taken as handled.
                    it.id?.let {
                        val intent = WalkingDirectionsActivity.createIntent(applicationContext, it)
                        startActivity(intent)
                    }
                }
            })
            // Unlike most observers here, this one does not unwrap content. Every emitted value is
            // counted as a tap, including null.
            onAddToCalendarTapped.observe(this@NavigationActivity, Observer {
                getGoogleAnalytics().eventAddToCalendarTapped()
            })
            // Only a non-null error is reported.
            onAddToCalendarError.observe(this@NavigationActivity, Observer {
                it?.let { getGoogleAnalytics().eventAddToCalendarError(it) }
            })

        }
    }

    // Forwards the park's opening hours to the activity whenever they change.
    private fun observeVenueOpeningTimes() {
        hoursViewModel?.apply {
            // If hoursViewModel or its live data is null, no hours are observed. setOpeningHours
            // receives every emitted value as it is, null included.
            parkHoursDataLiveData?.observe(this@NavigationActivity,
                Observer {
                    setOpeningHours(it)
                })
        }
    }
}
