/*
 * Shows the detail page for one point of interest: name, tag rows, menu, show times, associated
 * events, walk or shuttle hint and call-to-action buttons. The POI comes either as a parcel in the
 * arguments or as an id resolved through a LiveData, and both paths lead to setUpViewsForPoi and
 * then populateUI. Fields such as hasAction, requireShuttle, walkingTime and minutesLastUpdated
 * are shared between the observers, so a virtual-queue CTA can keep populateUI from replacing it
 * with tag buttons. onCreateView binds every lateinit view, and the observers registered in
 * onActivityCreated and onResume depend on that having happened first. A main-thread Handler ticks
 * once a minute between onResume and onPause to age the "last updated" text and reload wait times,
 * and onStop cancels any reservation countdown.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.activity.WalkingDirectionsActivity
import com.renvodex.android.te2.maps.adapter.PoiAssociatedEventsAdapter
import com.renvodex.android.te2.maps.analytics.MapsAnalytics
import com.renvodex.android.te2.maps.poi.PoiStatusLiveData
import com.renvodex.android.te2.maps.util.TimeFormatUtils
import com.renvodex.android.te2.maps.view.UnwalkableDestinationSnackbar
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Entry
import com.renvodex.te2.core.model.Event
import com.renvodex.te2.core.model.Menu
import com.renvodex.te2.core.model.Option
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.util.FontUtils

import io.te2.poi.LocationUpdateListener
import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.util.TagUtil
import io.te2.poi.util.WaitTimeUtils
import io.te2.poi.view.CustomTagView

import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.jvm.JvmStatic

import org.joda.time.DateTime

class PoiDetailFragment : Fragment(), LocationUpdateListener {

    /**
     * The POI being shown. It is read from the arguments, replaced on each emission of the
     * id-based LiveData, and rebuilt by poiStatusLiveDataObserver with fresh status and wait-time
     * data.
     */
    internal var mPoi: Poi? = null
    /**
     * The view models come from the activity-scoped provider, so they are shared with the host
     * activity, and first access has to wait until the fragment is attached.
     */
    internal val poiDetailViewModel: PoiDetailViewModel by lazy {
        viewModelProvider.get(PoiDetailViewModel::class.java)
    }
    /**
     * Kept from onCreateView so that populateUI, displayMenu and the CTA builders can inflate
     * views later; none of them may run before onCreateView has assigned it.
     */
    internal lateinit var inflater: LayoutInflater
    internal lateinit var btnMenuCTA: Button
    internal lateinit var poiMenuCTALinearLayout: LinearLayout
    /**
     * Defaults to the MapsModule singleton's listener, and the id-based newInstance overwrites it.
     * When it is null, setUpViewsForPoi reports the page view through poiDetailViewModel instead.
     */
    internal var moduleListener: MapsModuleListener? = MapsModule.instance?.moduleListener
    internal lateinit var waitTimesTextView: TextView

    internal val mMapsModuleViewModel: MapsModuleViewModel by lazy {
        viewModelProvider.get(MapsModuleViewModel::class.java)
    }
    internal val poiModuleViewModel: PoiModuleViewModel by lazy {
        viewModelProvider.get(PoiModuleViewModel::class.java)
    }

    internal lateinit var nameTextView: TextView
    internal lateinit var descriptionTextView: TextView
    internal lateinit var walkTimeTextView: TextView
    /**
     * Nullable, unlike the other views, and written only through a safe call by
     * updateWaitTimesLastUpdatedText.
     */
    internal var waitTimesUpdatedTextView: TextView? = null
    internal lateinit var tagContainerLayout: LinearLayout
    internal lateinit var heroImageView: ImageView
    internal lateinit var walkFAB: FloatingActionButton

    /**
     * The formatted walk time. It comes from the arguments or from
     * fetchWalkingTimeLiveDataObserver, and when it is null or empty, checkIsInVenueObserver
     * starts a fetch instead of showing it.
     */
    private var walkingTime: String? = null
    /**
     * Counts one-minute ticks since the last reload; handlerRefreshWaitTimes reloads when it
     * reaches 4 and resets it, and onResume sets it to 0.
     */
    internal var minutesLastUpdated = 0

    private var mPoiId: String? = null

    /**
     * Set by showVirtualQueueCTAReservationActive; addTagViews reads it to put the
     * active-reservation value on the virtual-queue tag when tags are rebuilt.
     */
    internal var hasActiveReservation = false

    /**
     * Read from the arguments and passed to TagUtil when tags are chosen and built.
     */
    private var isParkSystemOpen = false

    private var mVenueTimeZone: TimeZone? = null
    private lateinit var poiDetailsLinearLayout: LinearLayout
    private lateinit var heroContainer: ViewGroup
    internal lateinit var loadingSpinnerPoiImage: ProgressBar
    private lateinit var loadingSpinner: ProgressBar
    private lateinit var loadingTextView: TextView

    /**
     * Whether a CTA is currently shown in the CTA layout
     */
    private var hasAction: Boolean = false
    /**
     * Holds either the single virtual-queue CTA or the tag CTA buttons built by populateUI; it is
     * set to GONE when populateUI finds no action.
     */
    internal lateinit var poiCTALinearLayout: LinearLayout
    /**
     * populateUI can run on every status update, and this flag makes displayMenu add the menu
     * views only once per fragment instance.
     */
    private var menuIsAdded: Boolean = false

    /**
     * Show times are built only when both this list and a venue time zone are available, whether
     * from the time-zone observer or from setUpViewsForPoi.
     */
    private var mEventList: List<Event>? = null

    private lateinit var showtimeContainerLayout: RelativeLayout
    private lateinit var showTimeTextView: TextView
    private lateinit var hiddenScheduleTextView: TextView

    private var associatedEventsLayout: View? = null
    private lateinit var associatedEventsAdapter: PoiAssociatedEventsAdapter
    private var isAssociatedEventsAvailable: Boolean = false

    private lateinit var associatedEventsRecyclerView: RecyclerView

    private lateinit var shuttleFab: FloatingActionButton
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var upNavImageView: ImageView

    /**
     * Bundle.getInt returns 0 when the key is absent, so a fragment created through either
     * newInstance holds 0 here.
     */
    internal var containerViewId: Int? = null
    /**
     * True while the "requires shuttle" text is shown, so populateUI leaves that text alone
     * instead of overwriting it with walkingTime.
     */
    private var requireShuttle = false
    private lateinit var showTimesHiddenLayout: LinearLayout
    /**
     * Captured in onCreateView before showRequiresShuttle or showWalkingMan change the typeface.
     */
    private lateinit var walkTimeTextViewDefaultTypeface: Typeface

    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    /**
     * Toggled by the show/hide schedule click listener that setShowTimes installs, and it starts
     * in the hidden state.
     */
    private var isScheduleHidden = true
    private lateinit var parentActivity: AppCompatActivity

    /**
     * At most one countdown is referenced here. showVirtualQueueCTAReservationActive cancels it
     * before building a new one, and onStop cancels it and clears it.
     */
    private var timer: CountDownTimer? = null

    /**
     * Replaced by each call to fetchLiveDataWalkingTime, which observes the new LiveData with
     * fetchWalkingTimeLiveDataObserver.
     */
    private var mWalkingTimeLiveData: LiveData<Long>? = null

    /**
     * Null until the first getWaitTimes call subscribes; after that, getWaitTimes only asks this
     * same instance to refresh.
     */
    private var mPoiStatusLiveData: PoiStatusLiveData? = null

    /**
     * The null check in onActivityCreated uses this field so the venue time zone is observed only
     * once per fragment instance.
     */
    private var mVenueTimeZoneLiveData: LiveData<TimeZone>? = null

    /**
     * Scoped to the host activity, and it throws IllegalStateException if first used while the
     * fragment has no activity.
     */
    private val viewModelProvider: ViewModelProvider by lazy {
        ViewModelProviders.of(activity ?: throw IllegalStateException("can not access provider when activity is null"))
    }

    /**
     * Observers are held in fields so that each registration passes the same instance.
     */
    private val waitTimeBannerMessageObserver = WaitTimeBannerMessageObserver(this)

    /**
     * Inside the venue, a missing walk time triggers a fetch, while a known one is shown only if
     * location is turned on; outside the venue, the walk FAB and its text are hidden.
     */
    private val checkIsInVenueObserver = Observer<Boolean> { inVenue ->
        if (inVenue) {
            if (walkingTime == null || walkingTime?.isEmpty() == true) {
                fetchLiveDataWalkingTime()
            } else {
                context?.let { ctx ->
                    if (WaitTimeUtils.isLocationTurnedOn(ctx)) {
                        showWalkingMan()
                    }
                }
            }
        } else {
            walkFAB.hide()
            walkTimeTextView.visibility = View.GONE
        }
    }

    /**
     * When the view model signals a refresh, it is asked to start the virtual-queue CTA again for
     * the current POI, which may be null.
     */
    private val refreshVirtualQueueCTAObserver = EventObserver<Unit> {
        // refresh CTA data
        mMapsModuleViewModel.startVqCTAinPoiDetailFragment(mPoi)
    }

    private val virtualQueueCTAObserver = EventObserver(VirtualQueueCtaObserver(this))

    /**
     * A non-null value is formatted into walkingTime and shown when location is on. A null value
     * shows the shuttle hint only if the shuttle is enabled and otherwise leaves the views as they
     * are. Nothing runs while the fragment has no context.
     */
    private val fetchWalkingTimeLiveDataObserver: Observer<Long> = Observer {
        context?.let { ctx ->
            if (poiDetailViewModel.shouldShowWalkingTime) {
                if (it != null) {
                    walkingTime = TimeFormatUtils.getTimeFormatted(ctx, it)
                    if (WaitTimeUtils.isLocationTurnedOn(ctx)) {
                        showWalkingMan()
                    }
                } else if (mMapsModuleViewModel.isShuttleEnabled()) {
                    showRequiresShuttle()
                }
            } else {
                walkFAB.hide()
                walkTimeTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Bound to the main looper, so the refresh runnable always runs on the UI thread.
     */
    internal var mMainThreadHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Each run updates the text and then posts itself again 60000 ms later, so a single call keeps
     * a chain going until stopRefreshingWaitTimes removes it. Trace from onResume (counter 0): the
     * ticks show "just updated", then 1, 2 and 3 minutes, and on the 3-minute tick the counter has
     * reached 4, so it resets and getWaitTimes reloads. When shouldShowWaitTimes() is false the
     * counter never advances, and this path never reloads.
     */
    private val handlerRefreshWaitTimes: Runnable = object : Runnable {
        override fun run() {
            updateWaitTimesLastUpdatedText()

            // refresh wait times periodically so the minutes ago counter stays in sync
            if (minutesLastUpdated >= 4) {
                minutesLastUpdated = 0
                getWaitTimes()
            }
            // Call this runnable again in a minute
            mMainThreadHandler.postDelayed(this, 60000L)
        }
    }

    /**
     * Copies status and operationalStatus from the entry in the list with the same id, then
     * recomputes the wait-time information for mPoi. populateUI and the category refresh run even
     * when the list is null or has no match.
     */
    private val poiStatusLiveDataObserver = Observer { poiList: List<Poi>? ->
        Log.d(TAG, "onChanged() : $poiList")
        val poi = mPoi
        if (poi != null && poiList != null) {
            poiList.firstOrNull { it.id == poi.id }?.let {
                poi.status = it.status
                poi.operationalStatus = it.operationalStatus
                mPoi = WaitTimeUtils.updateWaitTimeInformation(poi, mMapsModuleViewModel.shouldShowWaitTimes())
            }
        }
        populateUI(inflater)
        mMapsModuleViewModel.refreshCategoryData()
    }

    /**
     * Reads every argument written by either newInstance. Keys that are missing come back as null,
     * 0 or false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mPoi = it.getParcelable(ARG_POI)
            mPoiId = it.getString(ARG_POI_ID)
            walkingTime = it.getString(ARG_WALKING_TIME)
            containerViewId = it.getInt(CONTAINER_VIEW_ID)
            isParkSystemOpen = it.getBoolean(ARG_IS_PARK_SYSTEM_OPEN)
        }

        // The cast throws if the host is not an AppCompatActivity or if the fragment is not
        // attached.
        parentActivity = activity as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With neither a POI nor an id there is nothing to show, so the host activity is finished
        // and no view is created. None of the lateinit views are assigned on this path.
        if (mPoi == null && mPoiId == null) {
            Toast.makeText(context, getString(R.string.poi_details_no_poi), Toast.LENGTH_SHORT).show()
            activity?.finish()
            return null
        }
        this.inflater = inflater
        val rootView = inflater.inflate(R.layout.fragment_poi_details, container, false)
        nameTextView = rootView.findViewById(R.id.poi_details_name_text_view)
        descriptionTextView = rootView.findViewById(R.id.poi_details_description_text_view)
        walkTimeTextView = rootView.findViewById(R.id.poi_details_walk_time_text_view)
        // Saved before any code changes the walk-time text typeface.
        walkTimeTextViewDefaultTypeface = walkTimeTextView.typeface
        showTimeTextView = rootView.findViewById(R.id.time_text_view)
        hiddenScheduleTextView = rootView.findViewById(R.id.hidden_times_text_view)
        loadingTextView = rootView.findViewById(R.id.loading_text_view)
        waitTimesUpdatedTextView = rootView.findViewById(R.id.wait_times_updated_text_view)

        heroImageView = rootView.findViewById(R.id.poi_details_hero_image_view)
        upNavImageView = rootView.findViewById(R.id.poi_details_up_nav_image_view)
        walkFAB = rootView.findViewById(R.id.poi_details_walk_fab)
        shuttleFab = rootView.findViewById(R.id.shuttle_fab)
        showtimeContainerLayout = rootView.findViewById(R.id.poi_details_showtimes_relative_layout)
        tagContainerLayout = rootView.findViewById(R.id.poi_details_tag_relative_layout)
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view)
        poiDetailsLinearLayout = rootView.findViewById(R.id.poi_details_content_linear_layout)
        poiCTALinearLayout = rootView.findViewById(R.id.poi_details_cta_layout)
        poiMenuCTALinearLayout = rootView.findViewById(R.id.poi_details_menu_cta_layout)
        btnMenuCTA = rootView.findViewById(R.id.btn_menu_cta)
        showTimesHiddenLayout = rootView.findViewById(R.id.show_times_hidden_layout)
        collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar_layout)
        loadingSpinner = rootView.findViewById(R.id.loading_spinner)
        loadingSpinnerPoiImage = rootView.findViewById(R.id.progress_hero_image_view) // spinner on hero image
        heroContainer = rootView.findViewById(R.id.hero_container)
        // SRC_IN tints only the opaque pixels of the up arrow and the FAB icon white.
        upNavImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        walkFAB.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        waitTimesTextView = rootView.findViewById(R.id.waitTimesTextView)

        // INVISIBLE keeps the walk-time text's space in the layout, while the FAB is hidden.
        if (!WaitTimeUtils.isLocationTurnedOn(requireContext())) {
            walkFAB.hide()
            walkTimeTextView.visibility = View.INVISIBLE
        }

        associatedEventsLayout = rootView.findViewById(R.id.associated_events_to_poi_layout)
        // Stays hidden until the associated-events observer delivers events and has a time zone.
        associatedEventsLayout!!.visibility = View.GONE
        associatedEventsRecyclerView = rootView.findViewById(R.id.associated_events_to_poi_rv)

        // walkFAB.width is 0 until the first layout pass, so the title margin is computed from the
        // first global layout, and the listener removes itself so this happens only once.
        walkFAB.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                walkFAB.viewTreeObserver.removeOnGlobalLayoutListener(this)
                makeTitleTextViewSmallerForWalkingFab()
            }
        })

        // The threshold is the absolute vertical distance between the tag container and the walk
        // FAB. For example, with the tags at y=600 and the FAB at y=450 the range is 150, so any
        // scrollY above 150 hides the walk time. Scrolling back within range shows it again, but
        // only when location is accessible and turned on.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            // if the walk time overlaps with the tag container, hide the walk time
            var scrollRange = (tagContainerLayout.y - walkFAB.y).toInt()
            scrollRange = if (scrollRange < 0) -scrollRange else scrollRange
            if (scrollY > scrollRange) {
                walkTimeTextView.visibility = View.INVISIBLE
            } else {
                if (poiDetailViewModel.isLocationAccessible && context != null) {
                    if (WaitTimeUtils.isLocationTurnedOn(requireContext())) {
                        walkTimeTextView.visibility = View.VISIBLE
                    }
                }
            }
        })

        // The module listener is told about the back press before the activity handles it.
        upNavImageView.setOnClickListener {
            moduleListener?.onEventsBackPressed()
            requireActivity().onBackPressed()
        }

        // The POI is posted to the view model before directions open. mPoi!! throws if no POI has
        // been set, and nothing opens when its id is null.
        walkFAB.setOnClickListener {
            mMapsModuleViewModel.onPoiDirectionsViewedLiveData.postValue(mPoi)
            mPoi!!.id?.let {
                startActivity(WalkingDirectionsActivity.createIntent(rootView.context, it))
            }
        }

        // Hiding the showtime container by default until the data to show times is fetched
        showtimeContainerLayout.visibility = View.GONE

        // A click on an associated event forwards its id and title together with the POI name, or
        // "" when the name is null. Nothing is sent while mPoi is null.
        associatedEventsAdapter = PoiAssociatedEventsAdapter(rootView.context,
                object : PoiAssociatedEventsAdapter.OnItemClickListener {
                    override fun onClick(eventId: String, eventTitle: String) {
                        mPoi?.let {
                            mMapsModuleViewModel.onAssociatedEventClicked(eventId,
                                    eventTitle, it.name ?: "")
                        }
                    }
                })

        associatedEventsRecyclerView.adapter = associatedEventsAdapter
        associatedEventsRecyclerView.layoutManager = LinearLayoutManager(context)

        return rootView
    }

    /**
     * Reserves room on the title's right for the walk FAB: the side margin plus the FAB end margin
     * plus the FAB width, so 16 + 16 + 56 gives 88 px. The isAdded check avoids reading resources
     * from a detached fragment.
     */
    private fun makeTitleTextViewSmallerForWalkingFab() {
        if (isAdded) {
            val layoutParams = nameTextView.layoutParams as LinearLayout.LayoutParams
            val defaultLeftMarginRightMargin = resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides)

            val topMargin = resources.getDimensionPixelSize(R.dimen.poi_details_name_margin_top)
            val walkFabMarginEnd = resources
                    .getDimensionPixelSize(R.dimen.poi_details_margin_sides) + resources
                    .getDimensionPixelSize(R.dimen.detail_view_fab_margin_end) + walkFAB.width
            val margBottom = resources.getDimensionPixelSize(R.dimen.margin_bottom)
            layoutParams.setMargins(defaultLeftMarginRightMargin, topMargin, walkFabMarginEnd, margBottom)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated can run again for a new view, and this check keeps the venue time zone
        // from being subscribed a second time.
        if (mVenueTimeZoneLiveData == null) {
            mVenueTimeZoneLiveData = mMapsModuleViewModel.getVenueTimeZoneLiveData()

            // Each new time zone is stored, and show times are rebuilt with it if events are
            // already known.
            mVenueTimeZoneLiveData?.observe(viewLifecycleOwner, Observer<TimeZone> { timeZone ->
                mVenueTimeZone = timeZone
                mEventList?.let {
                    timeZone?.let { tz ->
                        setShowTimes(tz, it, inflater)
                    }
                }
            })
        }

        val poiId = mPoiId
        // In the id path, each POI emitted by the view model replaces mPoi and rebuilds the views.
        // Associated events are requested here, while the menu LiveData is observed only in the
        // POI path.
        if (poiId != null) {
            mMapsModuleViewModel.getPoiLiveData(poiId).observe(viewLifecycleOwner,
                    Observer { poi ->
                        poi?.let { poi ->
                            mPoi = poi
                            setUpViewsForPoi(poi)
                        }
                    })
            mMapsModuleViewModel.getAssociatedEventsForPoi(poiId)
        } else {
            mPoi?.let {
                setUpViewsForPoi(it)
                // Associated events and the menu are requested only when the POI has a non-empty
                // id.
                if (it.id.isNotEmpty()) {
                    mMapsModuleViewModel.getAssociatedEventsForPoi(it.id)
                    poiModuleViewModel.poiMenuLiveData.observe(viewLifecycleOwner, PoiMenuLiveDataObserver(this))
                    poiModuleViewModel.getPoiMenu(it.id, true)
                }
            }
        }

        // Reset here so onResume hides the associated-events layout until the observer below
        // reports events.
        isAssociatedEventsAvailable = false

        // to display wait time message banner
        poiModuleViewModel.waitTimeBannerMessageLiveData.observe(viewLifecycleOwner, waitTimeBannerMessageObserver)

        // Entering or leaving the venue toggles the walk-time views through
        // checkIsInVenueObserver.
        mMapsModuleViewModel.checkIsInVenue.observe(viewLifecycleOwner, checkIsInVenueObserver)

        // VQ CTA
        mMapsModuleViewModel.virtualQueueCTALiveData.observe(viewLifecycleOwner, virtualQueueCTAObserver)
        mMapsModuleViewModel.refreshVirtualQueueCTALiveData.observe(viewLifecycleOwner, refreshVirtualQueueCTAObserver)
        // Virtual-queue CTA data, refresh signals and active-reservation data all arrive through
        // these observers and draw into poiCTALinearLayout.
        mMapsModuleViewModel.activeReservationCTAPoiLiveData.observe(viewLifecycleOwner, EventObserver(ActiveReservationCtaHandler(this)))

        // Events are shown only when the list is non-empty and a time zone is known, taken from
        // the field or else from the LiveData's current value. Otherwise the section is hidden and
        // marked unavailable for onResume.
        mMapsModuleViewModel.associatedEventsForPoiLiveData.observe(viewLifecycleOwner, Observer { event ->
            val events = event?.getContentIfNotHandled()
            val timeZone = mVenueTimeZone ?: mMapsModuleViewModel.getVenueTimeZoneLiveData().value
            if (!events.isNullOrEmpty() && timeZone != null) {
                isAssociatedEventsAvailable = true
                associatedEventsLayout?.visibility = View.VISIBLE
                associatedEventsAdapter.setData(events, timeZone)
            } else {
                isAssociatedEventsAvailable = false
                associatedEventsLayout?.visibility = View.GONE
            }
        })
    }

    /*
        VQ CTA
     */
    internal fun showVirtualQueueCTA(buttonText: String, action: () -> Unit) {
        // Any existing CTA, including tag buttons, is replaced by a single button whose click runs
        // the given action through ShowVirtualQueueCtaClickListener.
        poiCTALinearLayout.removeAllViews()
        if (poiCTALinearLayout.visibility == View.GONE) {
            poiCTALinearLayout.visibility = View.VISIBLE
        }
        // keeps populateUI from replacing this CTA with tag CTAs
        hasAction = true

        val virtualCTA = inflater.inflate(R.layout.poi_cta_button, poiCTALinearLayout, false) as Button
        poiCTALinearLayout.addView(virtualCTA)
        virtualCTA.text = buttonText
        virtualCTA.setOnClickListener(ShowVirtualQueueCtaClickListener(action))
    }

    /**
     * Builds the active-reservation banner and, when requested, an upsell banner under it. When
     * the queue is on hold, the banner shows the on-hold label with the secondary tint and the
     * upsell is removed. Otherwise it gets the primary tint and a countdown to the enter time. It
     * also relabels the virtual-queue tag when one is present.
     */
    internal fun showVirtualQueueCTAReservationActive(
        enterTime: String,
        useByTime: String,
        isQueueingStateOnHold: Boolean = false,
        isUpSellCTAVisible: Boolean = false,
        action: () -> Unit,
        upSellAction: () -> Unit
    ) {
        hasActiveReservation = true
        // Cancelling first keeps an older countdown from writing into views that are about to be
        // replaced.
        timer?.cancel()
        poiCTALinearLayout.removeAllViews()
        if (poiCTALinearLayout.visibility == View.GONE) {
            poiCTALinearLayout.visibility = View.VISIBLE
        }
        // keeps populateUI from replacing this CTA with tag CTAs
        hasAction = true

        // Both banners are inflated up front, but the upsell banner is attached only when
        // isUpSellCTAVisible is true.
        val upSellBanner = inflater.inflate(R.layout.poi_upsell_cta_text_view, poiCTALinearLayout, false) as ConstraintLayout
        val activeReservationBanner = inflater.inflate(R.layout.poi_cta_active_queue, poiCTALinearLayout, false) as ConstraintLayout

        val initialTime = activeReservationBanner.findViewById<TextView>(R.id.poi_active_queue_time)

        // addTagViews gives the virtual-queue tag this label string as its view tag, so the lookup
        // finds it; when the tag is absent, the safe calls do nothing.
        val tagView = tagContainerLayout.findViewWithTag<CustomTagView>(getString(R.string.virtual_queue_wait_time_label))
        tagView?.tagValueTextView?.text = getString(R.string.virtual_queue_active_reservation_tag_value_label)

        poiCTALinearLayout.addView(activeReservationBanner)
        activeReservationBanner.setOnClickListener(ReservationActionClickListener(action))

        if (isUpSellCTAVisible) {
            poiCTALinearLayout.addView(upSellBanner)
            upSellBanner.setOnClickListener(ReservationUpSellClickListener(upSellAction))
        }

        if (isQueueingStateOnHold) {
            initialTime.text = context?.getString(R.string.virtual_queue_on_hold_value_label)
            // Removing the upsell banner has no effect when it was never added.
            poiCTALinearLayout.removeView(upSellBanner)

            context?.let { ctx ->
                activeReservationBanner.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.queueingSecondaryColor))
            }
        } else {
            // count down to the enter time
            context?.let { ctx ->
                activeReservationBanner.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.queueingColor))
            }

            var millisUntilEnter: Long
            var diffInMillis: Long
            // From API 26 java.time is used, and before that Joda-Time; both parse ISO-8601 text
            // with an offset and throw on anything else. millisUntilEnter holds the enter instant
            // and diffInMillis holds the current instant, both as epoch milliseconds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val reservationEnterZD = ZonedDateTime.parse(enterTime)
                val localeNowZD = ZonedDateTime.now(reservationEnterZD.zone)
                millisUntilEnter = reservationEnterZD.toInstant().toEpochMilli()
                diffInMillis = localeNowZD.toInstant().toEpochMilli()
            } else {
                val enterTimeDateTime = DateTime(enterTime)
                val localeNowDateTime = DateTime.now().withZone(enterTimeDateTime.zone)
                millisUntilEnter = enterTimeDateTime.millis
                diffInMillis = localeNowDateTime.millis
            }
            // Since both values are epoch milliseconds, the zone does not affect the difference.
            // An enter time of 10:30 checked at 10:25 gives 300000 ms, and an enter time already
            // passed gives a negative value.
            val millisToEnterTime = millisUntilEnter - diffInMillis
            val interval: Long = 1000
            // The remaining time is passed as both of the first two duration arguments, with a
            // 1000 ms tick.
            timer = ReservationActiveCountDownTimer(this, initialTime, upSellBanner, useByTime, activeReservationBanner,
                    millisToEnterTime, millisToEnterTime, interval)
            timer?.start()
        }
    }

    /**
     * Starts a one-second countdown to the use-by time and stores it in timer, so onStop cancels
     * it. A null or empty useByTime returns without creating a timer.
     */
    internal fun initCountDownTimerUseByTime(
        useByTime: String?,
        initialTime: TextView,
        upSellBanner: ConstraintLayout
    ) {
        useByTime?.let { usetime ->
            if (usetime.isEmpty()) {
                // Because let is inline, this return leaves initCountDownTimerUseByTime itself.
                return
            } else {
                var millisUntilFinished: Long
                var millisToUseByTime: Long
                // This uses the same two parsers as the enter-time countdown, and the result is
                // the use-by instant minus now, in milliseconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val reservationExpiryZD = ZonedDateTime.parse(usetime)
                    val localeNowZD = ZonedDateTime.now(reservationExpiryZD.zone)
                    millisUntilFinished = reservationExpiryZD.toInstant().toEpochMilli()
                    val diffInMillis = localeNowZD.toInstant().toEpochMilli()
                    millisToUseByTime = millisUntilFinished - diffInMillis
                } else {
                    val expiryDateTime = DateTime(usetime)
                    val localeNowDateTime = DateTime.now().withZone(expiryDateTime.zone)
                    millisUntilFinished = expiryDateTime.millis
                    val diffInMillis = localeNowDateTime.millis
                    millisToUseByTime = millisUntilFinished - diffInMillis
                }
                val interval: Long = 1000
                timer = UseByTimeCountDownTimer(this, initialTime, upSellBanner, millisToUseByTime,
                        millisToUseByTime, interval)
                timer?.start()
            }
        }
    }

    private fun startRefreshingWaitTimes() {
        // Running it directly makes the first tick happen at once instead of a minute later.
        handlerRefreshWaitTimes.run()
    }

    private fun stopRefreshingWaitTimes() {
        // Removes the pending repost, so no further ticks run until onResume starts the chain
        // again.
        mMainThreadHandler.removeCallbacks(handlerRefreshWaitTimes)
    }

    private fun setUpViewsForPoi(poi: Poi?) {
        // Show times and the walk-time fetch run only for a POI with a non-null type. Show times
        // also need both a venue time zone and an event list.
        if (poi?.type != null) {
            mVenueTimeZone?.let { tz ->
                mEventList?.let {
                    setShowTimes(tz, it, inflater)
                }
            }
            fetchLiveDataWalkingTime()
        }

        // The page view is reported to the module listener when there is one, and through the view
        // model otherwise.
        val listener = moduleListener
        if (listener != null) {
            mPoi?.let { listener.poiDetailsPageViewed(it) }
        } else {
            mPoi?.let { poiDetailViewModel.updatePoiDetailsPageViewedLiveData(it) }
        }
        // The menu and CTAs are rebuilt on every call, including each emission of the id-based POI
        // LiveData.
        populateUI(inflater)

        // The analytics screen event is sent with the POI name, which may be null.
        activity?.let {
            MapsAnalytics.sendMapsAnalyticsItem(it, MapsAnalytics.MapsAnalyticsItem.POIDetailsScreen,
                poi?.name)
        }
    }

    private fun fetchLiveDataWalkingTime() {
        // Nothing happens without a POI or without a position on it.
        mPoi?.let {
            if (it.position != null) {
                mWalkingTimeLiveData = poiDetailViewModel.fetchWalkingTimeLiveData(it.position)
                mWalkingTimeLiveData?.observe(viewLifecycleOwner, fetchWalkingTimeLiveDataObserver)
            }
        }
    }

    private fun showRequiresShuttle() {
        // Re-anchors the walk-time text to the shuttle FAB and restyles it as a bold,
        // disabled-colour "requires shuttle" label. Tapping the shuttle FAB explains the
        // destination through a snackbar, and the method does nothing while detached.
        context?.let { ctx ->
            requireShuttle = true
            walkFAB.hide()
            val layoutParams = walkTimeTextView.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.anchorId = R.id.shuttle_fab
            walkTimeTextView.layoutParams = layoutParams
            walkTimeTextView.text = getString(R.string.requires_shuttle)
            walkTimeTextView.setTextColor(ContextCompat.getColor(ctx, R.color.colorDisabled))
            walkTimeTextView.typeface = FontUtils.getBoldTypeFace(ctx)

            shuttleFab.show()
            shuttleFab.setColorFilter(ContextCompat.getColor(ctx, R.color.colorWhite))

            shuttleFab.setOnClickListener {
                view?.let { v ->
                    UnwalkableDestinationSnackbar(ctx, v).show()
                }
            }
        }
    }

    private fun showWalkingMan() {
        // Reverses showRequiresShuttle: the text goes back under the walk FAB with the normal
        // typeface and the shuttle FAB is hidden. The waitTimesTextView is hidden when wait times
        // are shown, and the title margin is recomputed for the FAB.
        requireShuttle = false
        val layoutParams = walkTimeTextView.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.anchorId = R.id.poi_details_walk_fab
        walkTimeTextView.layoutParams = layoutParams
        walkTimeTextView.text = walkingTime
        walkTimeTextView.typeface = FontUtils.getNormalTypeFace(context)
        walkTimeTextView.visibility = View.VISIBLE
        walkFAB.show()
        shuttleFab.hide()
        if (waitTimesTextView.visibility == View.VISIBLE && mMapsModuleViewModel.shouldShowWaitTimes()) {
            waitTimesTextView.visibility = View.GONE
        }

        makeTitleTextViewSmallerForWalkingFab()
    }

    override fun onResume() {
        super.onResume()
        // The host activity is notified as if this fragment had just been attached.
        activity?.onAttachFragment(this)
        mMapsModuleViewModel.refreshCategoriesNow()
        mMapsModuleViewModel.getPoiStatusLiveData().refreshWaitTimes()

        // hide associated events when none are available
        if (!isAssociatedEventsAvailable) {
            associatedEventsLayout?.visibility = View.GONE
        }
        // The location listener is registered here and removed in onPause, so location callbacks
        // arrive only while the fragment is resumed.
        poiDetailViewModel.registerLocationUpdateListener(this)
        // Resetting the counter before the first tick makes the text read "just updated", which
        // matches the reload on the next line.
        minutesLastUpdated = 0
        getWaitTimes()
        startRefreshingWaitTimes()

        // to display wait time message banner
        poiModuleViewModel.updateWaitTimeBannerMessage()

        if (context != null) {
            if (waitTimesTextView.visibility == View.VISIBLE && mMapsModuleViewModel.shouldShowWaitTimes()) {
                waitTimesTextView.visibility = View.GONE
            }
        }

        // Clearing hasAction lets populateUI rebuild tag CTAs until the view model's fresh
        // virtual-queue CTA sets it again.
        hasAction = false
        mMapsModuleViewModel.startVqCTAinPoiDetailFragment(mPoi)
    }

    override fun onPause() {
        super.onPause()
        poiDetailViewModel.unregisterLocationUpdateListener(this)
        stopRefreshingWaitTimes()
    }

    /**
     * Shows the POI menu and builds the CTA buttons for the POI's tag actions
     */
    private fun populateUI(inflater: LayoutInflater) {
        // Menus inside the POI are shown directly. Otherwise a menu URL starts a fetch with the
        // loading views shown, and the loading views are hidden again when the fetch returns null.
        mPoi?.let { poi ->
            if (poi.menus != null) {
                displayMenu(poi.menus)
            } else if (poi.menuUrl != null) {
                loadingTextView.visibility = View.VISIBLE
                loadingSpinner.visibility = View.VISIBLE
                poiDetailViewModel.getMenu(poi)
                    .observe(
                        viewLifecycleOwner,
                        Observer {
                            if (it != null) {
                                displayMenu(it)
                            } else {
                                loadingTextView.visibility = View.GONE
                                loadingSpinner.visibility = View.GONE
                            }
                        })
            }
            // Tag CTAs are built only when no CTA is present yet, so a virtual-queue CTA survives
            // the repeated calls to populateUI.
            if (!hasAction) {
                poiCTALinearLayout.removeAllViews()

                // Keep only tags whose app navigation deep link is supported
                poi.tags.filter {
                    // A tag with no appNav yields null here, and null != false is true, so it is
                    // kept. Only a tag whose appNav maps to DeepLink.UNSUPPORTED is dropped.
                    it.action?.appNav?.let { url ->
                        DeepLinkFactory.createDeepLinkFromUrlString(url) != DeepLinkFactory.DeepLink.UNSUPPORTED
                    } != false
                }.forEach {
                    val options = it.action?.options
                    val url = options?.get("url")
                    val deepLink = url?.let { DeepLinkFactory.createDeepLinkFromUrlString(url) }
                    // A button is made only for actions that have options and a module other than
                    // "menuview", compared case-insensitively.
                    if (options != null && it.action!!.module != null &&
                            !it.action!!.module!!.equals(TAG_ACTION_MENU_VIEW, true)) {
                        if (poiCTALinearLayout.visibility == View.GONE) {
                            poiCTALinearLayout.visibility = View.VISIBLE
                        }
                        hasAction = true
                        val button = inflater.inflate(R.layout.poi_cta_button, poiCTALinearLayout, false) as Button
                        poiCTALinearLayout.addView(button)
                        // The button label comes from the action option whose key is
                        // Option.TITLE.value.
                        button.text = it.action?.options?.get(Option.TITLE.value)
                        button.setOnClickListener(PopulateUiClickListener(deepLink, url ?: "", it, this, inflater, poi))
                    }
                }
            }

            // With no CTA built, the layout is collapsed entirely.
            if (!hasAction) {
                poiCTALinearLayout.visibility = View.GONE
            }

            activity?.let {
                // runOnUiThread runs the runnable at once when already on the UI thread and posts
                // it otherwise. The walk-time text is refreshed only while the shuttle label is
                // not shown.
                it.runOnUiThread(PopulateUiRunnable(it, this, poi))
                if (!requireShuttle) {
                    walkTimeTextView.text = walkingTime
                }
            }
        }
    }

    private fun displayMenu(menus: List<Menu>?) {
        // Builds a title for each menu, a heading for each product selection, and a title and
        // description for each product, all appended to the details layout in that order.
        if (!menuIsAdded) {
            menuIsAdded = true
            menus?.let {
                for (menu in it) {
                    val menuTitle = inflater.inflate(R.layout.fragment_poi_details_menu_title,
                            poiDetailsLinearLayout, false) as TextView
                    menuTitle.text = menu.title
                    poiDetailsLinearLayout.addView(menuTitle)

                    for (productSelection in menu.productSelections) {
                        val productSelectionTitle = inflater.inflate(R.layout.fragment_poi_details_menu_section,
                                poiDetailsLinearLayout, false) as TextView
                        productSelectionTitle.text = if (productSelection == null) "null" else productSelection.title
                        poiDetailsLinearLayout.addView(productSelectionTitle)

                        productSelection?.let {
                            for (product in it.products) {
                                val productHeader = inflater.inflate(R.layout.fragment_poi_details_menu_product_title,
                                        poiDetailsLinearLayout, false) as TextView
                                productHeader.text = if (product == null) "null" else product.title
                                poiDetailsLinearLayout.addView(productHeader)

                                val productContent = inflater.inflate(R.layout.fragment_poi_details_menu_product_content,
                                        poiDetailsLinearLayout, false) as TextView
                                productContent.text = if (product == null) "null" else product.description
                                poiDetailsLinearLayout.addView(productContent)
                            }
                        }
                    }
                }
            }
            (collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            collapsingToolbarLayout.requestLayout()
        }
        // The loading views are hidden on every call, even when the menu was already added.
        loadingTextView.visibility = View.GONE
        loadingSpinner.visibility = View.GONE
    }

    internal fun addTagViews(tagContainerLayout: ViewGroup, containerWidth: Int) {
        // Lays the tags out in horizontal rows inside tagContainerLayout. The virtual-queue tag
        // and the pill tags start new rows, and other tags wrap when the running width would reach
        // containerWidth. Each tag's end margin is padded up to the widest tag so that columns
        // line up. Nothing is built without an activity.
        activity?.let { fragmentActivity ->
            val display = fragmentActivity.windowManager.defaultDisplay
            val size = Point()
            // The screen size is passed to measure each tag in the first pass.
            display.getSize(size)
            val matchParent = LinearLayout.LayoutParams.MATCH_PARENT
            val wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT

            val rowLayoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            val tagLayoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
            val leftMargin = resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides)
            val rightMargin = resources.getDimensionPixelSize(R.dimen.detail_view_tag_margin_end)
            val bottomMargin = resources.getDimensionPixelSize(R.dimen.detail_view_tag_row_margin_bottom)
            // Rows get only a bottom margin, while tags get the side margin on the left and the
            // tag margin on the right.
            rowLayoutParams.setMargins(0, 0, 0, bottomMargin)
            tagLayoutParams.setMargins(leftMargin, 0, rightMargin, 0)
            var tagRowLayout = LinearLayout(context)
            tagRowLayout.orientation = LinearLayout.HORIZONTAL
            tagContainerLayout.removeAllViews()
            tagContainerLayout.addView(tagRowLayout)

            // The running width starts at twice the container margin, so with a 16 px margin the
            // first tag is measured against 32 px already used.
            val expandedTagMargin = resources.getDimensionPixelSize(R.dimen.poi_details_tag_container_margin) * 2
            var runningWidth = expandedTagMargin

            val tags = mPoi?.tags ?: emptyList()

            val preferredTags = TagUtil.buildPreferredTags(tags, isParkSystemOpen, tagContainerLayout.context)

            // When ride status is shown, pill tags that carry a value label are dropped.
            if (poiModuleViewModel.shouldShowRideStatus() && preferredTags.isNotEmpty()) {
                preferredTags.removeAll { isPill(it.label) && (it.valueLabel != null) }
            }
            // remove tag that display time of active reservation
            preferredTags.removeAll { it.label == getString(R.string.virtual_queue_active_reservation_label) }

            // This return leaves addTagViews, after the container has been cleared and given one
            // empty row.
            val tagContext = context ?: return

            val sortedTagViews = TagUtil.buildTagViews(tagContext, preferredTags, isParkSystemOpen)

            // Set after the virtual-queue tag is placed. Pill tags that come after it get the
            // tooltip listener instead of starting a row of their own.
            var hasPillTagPrinted = false
            var maxMeasuredWidth = 0

            // first pass to measure which tag view label is the longest
            sortedTagViews.forEach { view ->
                // Set initial layout params for tags
                view.layoutParams = tagLayoutParams

                // Measure the size of the view before re adding it into its parent
                view.measure(size.x, size.y)
                maxMeasuredWidth =
                        if (view.measuredWidth > maxMeasuredWidth)
                            view.measuredWidth
                        else
                            maxMeasuredWidth
            }

            sortedTagViews.forEach { customTagView ->
                if (customTagView.tag != null &&
                        customTagView.tag as String == getString(R.string.virtual_queue_wait_time_label)) {
                    // add vq tag to its own row
                    tagRowLayout.layoutParams = rowLayoutParams // add any previous tags
                    // With no maximum width passed, the virtual-queue tag keeps the plain right
                    // margin.
                    val pair = setLayoutParamsMarginEnd(null, customTagView.measuredWidth, rightMargin)
                    val vqTagLayoutParams = pair.first
                    val marginEnd = pair.second ?: rightMargin
                    customTagView.layoutParams = vqTagLayoutParams
                    customTagView.setOnClickListener(WaitTimeToolTipClickListener1(this, tagRowLayout,
                            rowLayoutParams, rightMargin, tagContext, tagContainerLayout,
                            runningWidth, leftMargin, hasPillTagPrinted, containerWidth, maxMeasuredWidth))
                    if (hasActiveReservation) {
                        customTagView.tagValueTextView.text = getString(R.string.virtual_queue_active_reservation_tag_value_label)
                    }
                    // Set up new row for wt tag
                    tagRowLayout = LinearLayout(tagContext)
                    tagRowLayout.orientation = LinearLayout.HORIZONTAL
                    tagContainerLayout.addView(tagRowLayout)
                    tagRowLayout.addView(customTagView)
                    // Calculate the new running width
                    runningWidth = customTagView.measuredWidth + leftMargin + marginEnd
                    hasPillTagPrinted = true
                } else if (customTagView.tag != null && isPill(customTagView.tag as String)) {
                    // Status bubbles start on a new row
                    if (!hasPillTagPrinted) {
                        // Add any previous tags
                        tagRowLayout.layoutParams = rowLayoutParams
                        // Set up new row for next bubble
                        tagRowLayout = LinearLayout(tagContext)
                        tagRowLayout.orientation = LinearLayout.HORIZONTAL
                        tagContainerLayout.addView(tagRowLayout)
                    } else {
                        customTagView.setOnClickListener(WaitTimeToolTipClickListener2(this, tagRowLayout,
                                rowLayoutParams, rightMargin, tagContext, tagContainerLayout,
                                runningWidth, leftMargin, hasPillTagPrinted, containerWidth, maxMeasuredWidth))
                    }
                    tagRowLayout.addView(customTagView)

                    // Fill the row so the next tag starts on a new row
                    runningWidth = containerWidth
                } else {
                    // normal tags
                    if (customTagView.measuredWidth + runningWidth + leftMargin + rightMargin >= containerWidth) {
                        // Add any previous row
                        tagRowLayout.layoutParams = rowLayoutParams
                        // all rows will have max margin when adding a new row
                        val pair = setLayoutParamsMarginEnd(maxMeasuredWidth,
                                customTagView.measuredWidth, rightMargin)
                        val layoutParams = pair.first
                        val marginEnd = pair.second ?: rightMargin
                        customTagView.layoutParams = layoutParams
                        // Set up new row for next tag
                        tagRowLayout = LinearLayout(tagContext)
                        tagRowLayout.orientation = LinearLayout.HORIZONTAL
                        tagContainerLayout.addView(tagRowLayout)
                        tagRowLayout.addView(customTagView)
                        // Calculate the new running width
                        runningWidth = customTagView.measuredWidth + leftMargin + marginEnd
                    } else {
                        // the tag fits on the current row
                        val pair = setLayoutParamsMarginEnd(maxMeasuredWidth,
                                customTagView.measuredWidth, rightMargin)
                        val layoutParams = pair.first
                        val marginEnd = pair.second ?: rightMargin
                        customTagView.layoutParams = layoutParams
                        tagRowLayout.addView(customTagView)
                        runningWidth += customTagView.measuredWidth + leftMargin + marginEnd
                    }
                }
                // Each tag placed by this pass is made fully opaque.
                customTagView.alpha = 1f
            }
        } ?: run {
            Log.i(TAG, "addTagViews: getActivity is null")
        }
    }

    private fun isPill(label: String?): Boolean {
        // The match is case-insensitive against four label strings, and a null label never
        // matches.
        return label.equals(getString(R.string.wait_time), true) ||
                label.equals(getString(R.string.sorry), true) ||
                label.equals(getString(R.string.closed), true) ||
                label.equals(getString(R.string.virtual_queue_wait_time_label), true)
    }

    /*
        resizing tags
     */
    private fun setLayoutParamsMarginEnd(
        maxMeasureWidth: Int?,
        measuredWidth: Int,
        initialMarginEnd: Int
    ): Pair<ViewGroup.LayoutParams, Int> {
        // Returns fresh layout params with the side margin on the left and a padded end margin,
        // together with that end margin. With a maximum of 200, a measured width of 150 and an
        // initial margin of 8, the end margin is 58; with no maximum it stays 8.
        val viewLayoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        var marginEnd = initialMarginEnd
        if (maxMeasureWidth != null) {
            marginEnd += maxMeasureWidth - measuredWidth
        }
        viewLayoutParam.setMargins(resources.getDimensionPixelSize(R.dimen.poi_details_margin_sides), 0,
                marginEnd, 0)
        return Pair(viewLayoutParam, marginEnd)
    }

    override fun onLocationUpdate(position: Position?) {
        // Each location update reloads wait times and recomputes the wait-time banner message.
        getWaitTimes()
        // to update wait time message banner
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * Turning location off hides the walk FAB and its text and updates the banner message.
     */
    override fun onLocationTurnedOff() {
        walkFAB.hide()
        walkTimeTextView.visibility = View.GONE
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    override fun onLocationTurnedOn() {
        // The FAB and walk time come back only when wait times are shown, and the title margin is
        // recomputed for the FAB.
        if (mMapsModuleViewModel.shouldShowWaitTimes()) {
            walkFAB.show()
            makeTitleTextViewSmallerForWalkingFab()
            walkTimeTextView.visibility = View.VISIBLE
        }
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * Orientation updates are ignored.
     */
    override fun onOrientationUpdate(orientationInDegrees: Float) {}

    internal fun setTimeText(timeZone: TimeZone, entry: Entry, textView: TextView) {
        // Formats the entry as "h:mm a" in the venue time zone, with the default locale. The year
        // and a comma are put in front only when the start year, read through a default-zone
        // Calendar, is later than the current year. Full-day entries show the all_day string.
        // Otherwise the text is the start time, then the en_dash string between spaces and the end
        // time, so 2:00 PM to 3:30 PM shows both times and equal times show only the start.
        val builder = StringBuilder()
        val timeFormat = SimpleDateFormat("h:mm a")
        timeFormat.timeZone = timeZone
        val nowFormat = Calendar.getInstance()
        nowFormat.time = entry.start
        val year = nowFormat.get(Calendar.YEAR)

        if (year > Calendar.getInstance().get(Calendar.YEAR)) {
            builder.append(year)
            builder.append(", ")
        }

        var startTime: String
        var endTime: String

        if (entry.isFullDay) {
            builder.append(getString(R.string.all_day))
        } else {
            startTime = timeFormat.format(entry.start)
            endTime = timeFormat.format(entry.end)

            builder.append(startTime)
            if (startTime != endTime) {
                builder.append(' ')
                builder.append(getString(R.string.en_dash))
                builder.append(' ')
                builder.append(endTime)
            }
        }

        // The text is set only while the fragment is attached.
        if (isAdded) {
            textView.text = builder.toString()
        }
    }

    private fun setShowTimes(timeZone: TimeZone, data: List<Event>, inflater: LayoutInflater) {
        // Hide the show time container as the default and show it when need be
        showtimeContainerLayout.visibility = View.GONE

        /*
         * Loop through all relevant entries (based on this POI) and consolidate into a list
         */
        val entries = ArrayList<Entry>()
        // Gathers the schedule entries of every event whose associated POIs include this POI's id.
        for (event in data) {
            if (event.associatedPois.contains(mPoi?.id)) {
                val schedule = event.schedule
                entries.addAll(schedule.entries)
            }
        }

        /*
         * Now set the text view show times
         */
        val now = Date()
        val tempList = ArrayList<Entry>()
        var allEventsOver = true
        // Every gathered entry gets a row in the hidden schedule list, and entries that start
        // after now are also collected into tempList in event order.
        for (listEntry in entries) {
            showtimeContainerLayout.visibility = View.VISIBLE
            if (showTimeTextView.text == "" && entries.size == 0) {
                setTimeText(timeZone, listEntry, showTimeTextView)
            } else {
                val showTimeText = inflater.inflate(R.layout.poi_show_time, showTimesHiddenLayout, false) as TextView
                showTimesHiddenLayout.addView(showTimeText)
                setTimeText(timeZone, listEntry, showTimeText)
            }
            if (now.before(listEntry.start)) {
                tempList.add(listEntry)
                allEventsOver = false
            }
        }

        /*
         * Manage hidden showtimes container and text
         */
        showTimesHiddenLayout.visibility = View.GONE
        hiddenScheduleTextView.text = getString(R.string.show_schedule)
        // The toggle swaps between the single main line and the full hidden list, and it flips
        // isScheduleHidden and the link text to match.
        hiddenScheduleTextView.setOnClickListener {
            if (isScheduleHidden) {
                showTimeTextView.visibility = View.GONE
                showTimesHiddenLayout.visibility = View.VISIBLE
                hiddenScheduleTextView.text = getString(R.string.hide_schedule)
                isScheduleHidden = false
            } else {
                showTimeTextView.visibility = View.VISIBLE
                showTimesHiddenLayout.visibility = View.GONE
                hiddenScheduleTextView.text = getString(R.string.show_schedule)
                isScheduleHidden = true
            }
        }
        /*
         * Manage templated text views for possible entry size
         * Multiple option: No shows today, no more shows today, schedule for showtimes
         * Also hide or show showtime container when needed
         */
        if (entries.size == 0 && allEventsOver) {
            /*
             * All events are over and the list entry is empty (No shows today)
             */
            hiddenScheduleTextView.visibility = View.GONE
            hiddenScheduleTextView.text = ""
            showtimeContainerLayout.visibility = View.GONE
            showTimeTextView.text = getString(R.string.no_shows_today)
            showtimeContainerLayout.visibility = View.GONE
        } else if (entries.size < 2 && allEventsOver) {
            /*
             * A single entry whose show is over (No more shows today)
             */
            showTimesHiddenLayout.visibility = View.GONE
            showTimeTextView.text = getString(R.string.no_more_shows_today)
            hiddenScheduleTextView.text = getString(R.string.show_schedule)
        } else if (entries.size > 0) {
            /*
             * Events are set and ready to be displayed
             */
            showtimeContainerLayout.visibility = View.VISIBLE
            if (entries.size > 1 && allEventsOver) {
                /*
                 * All events are over for more than one event (No more shows today)
                 */
                showTimesHiddenLayout.visibility = View.GONE
                showTimeTextView.text = getString(R.string.no_more_shows_today)
                hiddenScheduleTextView.text = getString(R.string.show_schedule)
            } else if (entries.size == 1 && allEventsOver) {
                /*
                 * All events are over for a single event (Hide the view and have no hidden schedule)
                 */
                hiddenScheduleTextView.visibility = View.GONE
                hiddenScheduleTextView.text = ""
            } else if (!allEventsOver && tempList.size == 1) {
                /*
                 * Events are not over and have only a single event
                 */
                showTimesHiddenLayout.visibility = View.GONE
                val listEntry = tempList[0]
                setTimeText(timeZone, listEntry, showTimeTextView)
                hiddenScheduleTextView.visibility = View.GONE
                hiddenScheduleTextView.text = ""
            } else {
                /*
                 * Events are not over and have a list of events to display (show the next one)
                 */
                val listEntry = tempList[0]
                setTimeText(timeZone, listEntry, showTimeTextView)
            }
        }
    }

    private fun getWaitTimes() {
        // The first call subscribes with the fragment as lifecycle owner, so the status observer
        // is added only once per fragment instance. Later calls only refresh that same LiveData.
        val statusLiveData = mPoiStatusLiveData
        if (statusLiveData == null) {
            mPoiStatusLiveData = mMapsModuleViewModel.getPoiStatusLiveData()
            mPoiStatusLiveData?.observe(this, poiStatusLiveDataObserver)
        } else {
            statusLiveData.refreshWaitTimes()
        }
    }

    /**
     * Updates the wait times last updated text with "just updated" (if 0 minutes ago)
     * or the number of minutes ago
     */
    private fun updateWaitTimesLastUpdatedText() {
        // Nothing changes when wait times are hidden. Otherwise the text is built from the current
        // count before incrementing, so a count of 2 shows the wait_time_updated string, "2", a
        // space and min_ago. The count wraps to 0 once it reaches 5.
        if (mMapsModuleViewModel.shouldShowWaitTimes()) {
            var lastUpdateText: String
            if (minutesLastUpdated == 0)
                lastUpdateText = getString(R.string.wait_times_just_updated)
            else {
                lastUpdateText = getString(R.string.wait_time_updated) +
                        minutesLastUpdated.toString() + " " + getString(R.string.min_ago)
            }
            waitTimesUpdatedTextView?.text = lastUpdateText
            minutesLastUpdated++
            if (minutesLastUpdated >= 5)
                minutesLastUpdated = 0
        }
    }

    /**
     * Anchors the walkFAB to the wait times text view when the sign in prompt is shown,
     * otherwise to the collapsing toolbar.
     *
     * @param isSigningPromptShown Set to true is prompt showing to sign in/up displays
     */
    internal fun setWalkFABAnchorId(isSigningPromptShown: Boolean) {
        val walkFabLayoutParams = walkFAB.layoutParams as CoordinatorLayout.LayoutParams
        if (isSigningPromptShown)
            walkFabLayoutParams.anchorId = waitTimesTextView.id
        else
            walkFabLayoutParams.anchorId = collapsingToolbarLayout.id

        walkFAB.layoutParams = walkFabLayoutParams
        // The FAB and walk time are shown whatever the location state, and the title margin is
        // recomputed for the FAB.
        walkFAB.show()

        walkTimeTextView.visibility = View.VISIBLE

        makeTitleTextViewSmallerForWalkingFab()
    }

    fun onBackPressedPoiDetail() {
        // The view model is told about the map press before the activity handles the back press.
        mMapsModuleViewModel.mapPressedInPoiDetail()
        requireActivity().onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling on stop ends the countdown ticks while the fragment is stopped, and clearing
        // the field leaves nothing for later cancels.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    companion object {
        private val TAG = PoiDetailFragment::class.java.simpleName
        const val TAG_ACTION_MENU_VIEW = "menuview"
        const val SCREEN_POI_DETAILS = "POIDetails"
        const val ARG_POI = "arg-poi"
        const val ARG_POI_ID = "arg-poi-id"
        const val ARG_WALKING_TIME = "arg-walking-time"
        const val CONTAINER_VIEW_ID = "container_view_id"
        const val ARG_IS_PARK_SYSTEM_OPEN = "isParkSystemOpen"
        /**
         * Creates the POI variant: the parcel and the park-system flag go into the arguments, and
         * walking time only when it is non-null. Without ARG_POI_ID, onActivityCreated takes the
         * POI path.
         */
        @JvmStatic fun newInstance(
            poi: Poi,
            walkingTime: String?,
            isParkSystemOpen: Boolean = false
        ): PoiDetailFragment {
            val fragment = PoiDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_POI, poi)
            args.putBoolean(ARG_IS_PARK_SYSTEM_OPEN, isParkSystemOpen)
            walkingTime?.let {
                args.putString(ARG_WALKING_TIME, walkingTime)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates the id variant. moduleListener is set on the instance rather than in the
         * arguments, so a fragment the system recreates starts with the field's default from
         * MapsModule.
         */
        @JvmStatic
        fun newInstance(
                poiId: String,
                moduleListener: MapsModuleListener?
        ): PoiDetailFragment {
            val fragment = PoiDetailFragment()
            val args = Bundle()
            args.putString(ARG_POI_ID, poiId)
            fragment.arguments = args
            fragment.moduleListener = moduleListener
            return fragment
        }
    }
}
