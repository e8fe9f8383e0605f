/*
 * Hosts a venue map with a bottom-sheet list of points of interest, a search toolbar and a "peek"
 * card for the selected POI, all driven by activity-scoped view models. onViewCreated wires the
 * map view, builds the bottom sheet delegate and registers most LiveData observers.
 * onActivityCreated adds the search, wait-time and venue observers and restores the earlier search
 * state. Search has three modes, set by two flags on PoiListFragmentViewModel: off (both false),
 * searching (searchActivated only) and see-on-map (both true); activateSearch, deactivateSearch
 * and activateSeeOnMap each set the flags and the matching toolbar, sheet and banner visibility.
 * onPause stores the map's scale and center, and onResume restores them once the map reports
 * ready.
 */
package com.renvodex.android.te2.maps.mapx

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.solleto.queueing.dto.QueueingPoiInfo
import com.solleto.queueing.dto.QueueingPoiState
import com.solleto.queueing.dto.QueueingReservation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.perf.FirebasePerformance
import com.renvodex.android.te2.maps.MapsModule
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.android.te2.maps.view.PoiListFragmentViewModel
import com.renvodex.te2.core.CoreModule
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position
import com.renvodex.te2.core.model.Tag
import com.renvodex.te2.core.model.hasWaitTime
import com.renvodex.te2.core.util.KeyboardUtils
import io.te2.poi.MapsModuleListener
import io.te2.poi.PoiModuleViewModel
import io.te2.poi.adapter.PoiListAdapter

/**
 * The Fragment constructor inflates fragment_map_x, so requireView() works from onViewCreated
 * until onDestroyView; nearly every helper looks its views up through requireView() and must only
 * run inside that window.
 */
@Suppress("TooManyFunctions")
class MapXFragment : Fragment(R.layout.fragment_map_x) {

    /**
     * The ARG_* keys are read from the parent fragment's arguments, not from this fragment's own
     * arguments.
     */
    companion object {
        const val TAG = "MapXFragment"
        const val SCREEN_MAP_ANALYTICS_TAG = "POIMap"
        /**
         * When the filtered POI list contains a POI with this id, the parent's arguments are
         * cleared and the details screen opens for that POI.
         */
        const val ARG_POI_ID = "poi_id"

        /**
         * Both keys are read once in onViewCreated and then reset in the parent's arguments, so a
         * recreated view does not apply them again.
         */
        const val ARG_TARGET_CATEGORY = "target_category"
        const val ARG_SHOW_LIST_VIEW = "show_list_view"

        /**
         * Tags the voice recognition request; onActivityResult ignores any result that carries a
         * different code.
         */
        private const val REQUEST_CODE = 1234
    }

    /**
     * activityViewModels scopes these to the host activity, so flags such as searchActivated and
     * seeResultsOnMap outlive this fragment's view and drive the state restored in
     * onActivityCreated.
     */
    internal val poiModuleViewModel: PoiModuleViewModel by activityViewModels()
    val mapsModuleViewModel: MapsModuleViewModel by activityViewModels()
    private val poiListFragmentViewModel: PoiListFragmentViewModel by activityViewModels()

    /**
     * For referencing any client module functionality
     */
    internal val mapsModule by lazy { MapsModule.instance }

    /**
     * Read once when the fragment is constructed; when it is null, tapping the wait-time text does
     * nothing.
     */
    private var mapsModuleListener: MapsModuleListener? = MapsModule.instance?.moduleListener

    /**
     * Passed unchanged to the details destination by both goToPoiDetails overloads.
     */
    private var walkingTime: String? = null
    /**
     * Set from ARG_SHOW_LIST_VIEW, or forced true when coming back to an active search list;
     * onResume expands the sheet on every resume while it stays true.
     */
    private var showFullyExpanded: Boolean = false

    /**
     * Cached copy of the map view for listeners; onDestroyView recycles it and sets it to null.
     */
    private var mapviewX: MapView? = null
    private var recenterFab: FloatingActionButton? = null
    /**
     * Holder bound to the peek card; kept so the countdown timer on its first custom tag can be
     * cancelled before the card is rebound or the view is destroyed.
     */
    private var poiPeekViewHolder: PoiListAdapter.PoiViewHolder? = null

    /**
     * Updates three things from one message: the top wait-time banner, the adapter's ride-status
     * flag, and the wait-time line on the peek card.
     */
    private val waitTimeBannerMessageObserver = Observer<String?> { waitTimeBannerMessage ->
        if (mapXBottomSheetDelegate?.selectedCategoryHasWaitTime() == true) {

            // The top banner is only a candidate when the delegate reports that the selected
            // category has wait times; seeOnMap is left false, so the banner also hides while
            // search is active.
            setWaitTimeMessage(
                waitTimeBannerMessage,
                requireView().findViewById(R.id.wait_time_tv),
                requireView().findViewById(R.id.group_wait_time)
            )
        } else {
            // Passing null sends setWaitTimeMessage to its hide branch.
            setWaitTimeMessage(
                null,
                requireView().findViewById(R.id.wait_time_tv),
                requireView().findViewById(R.id.group_wait_time)
            )
        }

        // The flag is kept for the next showPoiPeek call, and the whole adapter is refreshed
        // because ride status affects every row.
        if (waitTimeBannerMessage != null) {
            isSecondTagVisible = true
            adapter.shouldShowRideStatus = true
            adapter.notifyDataSetChanged()
        } else {
            isSecondTagVisible = false
            adapter.shouldShowRideStatus = false
            adapter.notifyDataSetChanged()
        }

        // For the peek line: hidden when the selected POI carries the virtual queue reservation
        // tag, shown with seeOnMap true when the POI has a wait time (so it still shows during
        // search), and hidden otherwise or when no POI is selected.
        mapsModuleViewModel.selectedPoiLiveData.value?.poi?.let { poi ->
            if (poi.tags.any { it.label == this@MapXFragment.getString(R.string.virtual_queue_active_reservation_label) }) {
                // virtual queue reservation will be shown
                requireView().findViewById<TextView>(R.id.poiPeek_wait_time_tv).visibility =
                    View.GONE
            } else if (poi.hasWaitTime()) {
                // poi has a wait time
                setWaitTimeMessage(
                    waitTimeBannerMessage,
                    requireView().findViewById(R.id.poiPeek_wait_time_tv),
                    null,
                    true
                )
            } else {
                requireView().findViewById<TextView>(R.id.poiPeek_wait_time_tv).visibility =
                    View.GONE
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.poiPeek_wait_time_tv).visibility = View.GONE
        }
    }

    /**
     * Mirrors the search query into the collapsed search field: an empty query restores the themed
     * nav color, the placeholder text and hides see-on-map, while a non-empty query is shown in
     * black.
     */
    private val mapsQuerySearchObserver = Observer<String> {
        requireView().findViewById<TextView>(R.id.search_field_text_view)
            ?.let { searchFieldTextView ->
                if (it.isEmpty()) {
                    // With resolveRefs true, typedValue.data holds the color when textColorNav
                    // resolves to a color value.
                    val typedValue = TypedValue()
                    activity?.theme?.resolveAttribute(R.attr.textColorNav, typedValue, true)
                    searchFieldTextView.setTextColor(typedValue.data)

                    requireView().findViewById<Group>(R.id.group_see_on_map_tv).visibility =
                        View.GONE
                    searchFieldTextView.text = getString(R.string.search_attractions)
                } else {
                    searchFieldTextView.setTextColor(requireContext().getColor(R.color.colorBlack))
                    searchFieldTextView.text = it
                }
            }
    }

    /**
     * Runs when the map reports ready; restores the scale and center saved in onPause and does
     * nothing on a first open, when nothing is stored yet.
     */
    private val mapReadyObserver = Observer<Any?> {
        mapsModuleViewModel.mapScaleAndCenter?.let {
            this.requireView().findViewById<MapView>(R.id.mapView)
                .setScaleAndCenter(it.first, it.second)
        }
    }

    /**
     * The recenter button is shown only while the view model reports the user inside the venue.
     */
    private val checkIsInVenueObserver = Observer<Boolean> { isInVenue ->
        if (isInVenue) showRecenterFAB() else hideRecenterFAB()
    }

    /**
     * When the map is pressed from POI detail, leaves search mode and closes the keyboard.
     */
    private val mapPressedInPoiDetail = EventObserver<Unit> {
        deactivateSearch()
        KeyboardUtils.hideSoftKeyboard(context, requireView())
    }

    /**
     * true swaps the search icon for the back and clear buttons, as in see-on-map mode; false
     * restores the plain search icon. INVISIBLE keeps each icon's layout space, so the field does
     * not shift.
     */
    private fun hideSearchFieldIcon(hide: Boolean) {
        if (hide) {
            requireView().findViewById<ImageView>(R.id.search_field_icon).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.search_field_back).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.search_field_clear).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.search_field_icon).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.search_field_back).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.search_field_clear).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Written by the banner observer and read by showPoiPeek when it binds the peek card.
     */
    private var isSecondTagVisible = false

    /**
     * Shows the message only when it is non-empty, shouldShowWaitTimes() is false, and either
     * search is off or seeOnMap is true. With a group, the group's visibility is toggled; without
     * one, the TextView's own. Example: with a message set during an active search, the top banner
     * (seeOnMap false) hides and the peek line (seeOnMap true) shows.
     */
    private fun setWaitTimeMessage(
        waitTimeBannerMessage: String?,
        waitTimeTv: TextView,
        groupWaitTime: Group? = null,
        seeOnMap: Boolean = false
    ) {

        if (waitTimeBannerMessage != null && !TextUtils.isEmpty(waitTimeBannerMessage) && !mapsModuleViewModel.shouldShowWaitTimes() && (!poiListFragmentViewModel.searchActivated || seeOnMap)) {
            waitTimeTv.text = waitTimeBannerMessage
            groupWaitTime?.run {
                visibility = View.VISIBLE
            } ?: run {
                waitTimeTv.visibility = View.VISIBLE
            }
            // Tapping the text runs the module listener's location check for the host activity.
            waitTimeTv.setOnClickListener {
                activity?.let { nonNullActivity -> mapsModuleListener?.locationCheck(nonNullActivity, "") }
            }
        } else {
            groupWaitTime?.run {
                visibility = View.GONE
            } ?: run {
                waitTimeTv.visibility = View.GONE
            }
        }
    }

    /**
     * Anchoring the FAB to the bottom sheet makes it move with the sheet; the params are assigned
     * back so the new anchor takes effect before the FAB is shown.
     */
    private fun showRecenterFAB() {
        (recenterFab?.layoutParams as CoordinatorLayout.LayoutParams).let { layoutParams ->
            layoutParams.anchorId = requireView().findViewById<View>(R.id.mapXBottomSheet).id
            recenterFab?.layoutParams = layoutParams
        }

        recenterFab?.show()
    }

    /**
     * Anchors the FAB to the peek card and hides it. This does nothing while recenterFab is still
     * null, as when onViewCreated calls it before the FAB is looked up.
     */
    internal fun hideRecenterFAB() {
        recenterFab?.run {
            layoutParams?.let { it as CoordinatorLayout.LayoutParams }?.let { layoutParams ->
                layoutParams.anchorId = requireView().findViewById<View>(R.id.poiPeek).id
                this.layoutParams = layoutParams
                hide()
            }
        }
    }

    /**
     * Built by the factory on first access; the bottom sheet delegate and the banner observer
     * share this instance.
     */
    val adapter: PoiListAdapter by lazy { MapXFragmentAdapterFactory(this).invoke() }

    /**
     * Owns the bottom sheet. It is created in onViewCreated and set to null in onDestroyView, so
     * the many ?. calls do nothing outside that window.
     */
    internal var mapXBottomSheetDelegate: MapXBottomSheetDelegate? = null

    private var locationTurnedOn: Boolean? = null

    /**
     * Reports map visibility to the module: onResume reports it visible, and onPause reports it
     * hidden only when the map has a center.
     */
    private fun setMapMode(hidden: Boolean) {
        mapsModule?.setMapIsVisible(!hidden)
    }

    /**
     * The performance trace covers the whole view setup and is stopped at the end of this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val myTrace = FirebasePerformance.startTrace("MapXFragmentOnViewCreated")

        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MapView>(R.id.mapView).let { mapView ->
            mapView.setBackgroundColor(
                ContextCompat.getColor(
                    mapView.context,
                    R.color.colorMapBackground
                )
            )
            // Taps on map POIs go to the selected-POI listener built by the factory below.
            mapView.setOnPoiSelectedListener(mapPoiSelectedListener(mapView, this))

            mapView.setMinimumTileDpi(320)

            // A user pan hides the peek card, which also collapses the sheet to selector height,
            // and tells the delegate that the map moved.
            mapView.onPanListener = {
                hidePoiPeek()
                mapXBottomSheetDelegate?.onMapMoved()
            }

            // Feeds the user's position into the map; see userPositionObserver for the range
            // checks.
            mapsModuleViewModel.currentLocationLiveData.observe(
                viewLifecycleOwner,
                userPositionObserver
            )
            // Kept so click listeners and deactivateSearch can reach the map without a view
            // lookup.
            mapviewX = mapView
        }

        // EXPANDED fades the hidden header in and refreshes the banner, DRAGGING clears the
        // selection and fades the header out, and HALF_EXPANDED stops a fade-in that is still
        // running.
        val mapXBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                // One fade-in animator is reused for every expand; it sets no duration, so it runs
                // at the animator default.
                private val objectAnimator =
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<View>(R.id.bottomSheetHiddenHeader),
                        "alpha",
                        0f,
                        1f
                    )

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            objectAnimator.start()
                            // The banner's visibility depends on search state, so it is refreshed
                            // when the sheet opens fully.
                            poiModuleViewModel.updateWaitTimeBannerMessage()
                        }

                        BottomSheetBehavior.STATE_DRAGGING -> {
                            // Any drag clears the selected POI and hides its peek card.
                            deselectPoi()
                            // The fade-out animates from 1 to 0, so it only starts when the header
                            // is visible; otherwise an already hidden header would flash back to
                            // full opacity.
                            if (requireView().findViewById<View>(R.id.bottomSheetHiddenHeader).alpha > 0.0f) {
                                ObjectAnimator.ofFloat(
                                    requireView().findViewById<View>(R.id.bottomSheetHiddenHeader),
                                    "alpha",
                                    1f,
                                    0f
                                )
                                    .apply {
                                        duration =
                                            resources.getInteger(android.R.integer.config_shortAnimTime)
                                                .toLong()
                                        start()
                                    }
                            }
                        }

                        // cancel leaves the header at whatever alpha the fade-in had reached.
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            objectAnimator.cancel()
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // no-op
                }
            }
        // The delegate calls this with each new filtered list. It drops a selection that is no
        // longer in the list, highlights the list on the map, toggles see-on-map, and opens
        // details for a POI requested through ARG_POI_ID.
        val filteredPoiRecyclerViewListener = { filteredPoi: List<Poi> ->

            // If the filtered poi list does not contain the selected poi, unselect it
            mapsModuleViewModel.selectedPoiLiveData.value?.poi?.let { selectedPoi ->
                if (!filteredPoi.contains(selectedPoi)) {
                    // Clears only the map's selection; hidePoiPeek(false) hides the card without
                    // collapsing the sheet to selector height.
                    requireView().findViewById<MapView>(R.id.mapView).setSelectedPoi(null)
                    hidePoiPeek(false)
                }
            }

            mapsModuleViewModel.setHighlightedPoi(filteredPoi)

            requireView().findViewById<Group>(R.id.group_see_on_map_tv).visibility =
                if (filteredPoi.isNotEmpty() && poiListFragmentViewModel.searchActivated
                    && requireView().findViewById<EditText>(R.id.poi_search_edit_text).text.toString().isNotEmpty()
                    && !poiListFragmentViewModel.seeResultsOnMap
                    && requireView().findViewById<EditText>(R.id.poi_search_edit_text)?.isFocused == true
                ) View.VISIBLE else View.GONE

            filteredPoi.find { it.id == parentFragment?.arguments?.getString(ARG_POI_ID) }?.let {
                // The arguments are cleared before navigating, so later list updates do not open
                // the same details again.
                parentFragment?.arguments?.clear()
                goToPoiDetails(it)
            }
        }

        // Must be read before the delegate is built, because it takes both the target category and
        // showFullyExpanded.
        var targetCategory: String? = null
        parentFragment?.arguments?.let { args ->
            targetCategory = args.getString(ARG_TARGET_CATEGORY)
            // Defaults to false when the parent did not pass the key.
            showFullyExpanded = args.getBoolean(ARG_SHOW_LIST_VIEW, false)

            // Clear the target category
            args.putString(ARG_TARGET_CATEGORY, null)

            // Clear the show list view argument
            args.putBoolean(ARG_SHOW_LIST_VIEW, false)
        }

        // When not in see-on-map mode: an active search reopens the list fully expanded, and
        // otherwise the query is reset to empty. In see-on-map mode the query is kept, so its
        // results stay highlighted.
        if (!poiListFragmentViewModel.seeResultsOnMap) {
            if (poiListFragmentViewModel.searchActivated) {
                showFullyExpanded = true
            } else {
                poiListFragmentViewModel.changeQuery("")
            }
        }

        // Gets the sheet view, the sheet callback, the filtered-list listener and the shared
        // adapter; an empty lambda fills one callback slot.
        mapXBottomSheetDelegate =
            MapXBottomSheetDelegate(
                requireActivity(),
                this,
                viewLifecycleOwner,
                requireView().findViewById(R.id.mapXBottomSheet),
                mapXBottomSheetCallback,
                filteredPoiRecyclerViewListener,
                adapter,
                {},
                targetCategory,
                showFullyExpanded
            )

        // The three POI layers on the map each follow their own view model stream.
        mapsModuleViewModel.wrappedPois.observe(viewLifecycleOwner) { wrappedPoi ->
            requireView().findViewById<MapView>(R.id.mapView).showPois(wrappedPoi)
        }

        mapsModuleViewModel.wrappedHighlightedPois.observe(viewLifecycleOwner) { wrappedPoi ->
            requireView().findViewById<MapView>(R.id.mapView).showHighlightedPois(wrappedPoi)
        }

        mapsModuleViewModel.wrappedLandmarkPois.observe(viewLifecycleOwner) { landmarkPoi ->
            requireView().findViewById<MapView>(R.id.mapView).setLandmarkPoi(landmarkPoi)
        }

        // Register a categories observer
        mapsModuleViewModel.categoriesLiveData.observe(
            viewLifecycleOwner,
            categoriesObserver(mapsModuleViewModel, this)
        )

        // The virtual queue streams are only observed when fast track is enabled; showPoiPeek
        // still reads their current values, which may be null.
        if (mapsModuleViewModel.isFastTrackEnabled) {
            // Register observers for max ride wait times
            mapsModuleViewModel.virtualQueuePoiWaitTimesLiveData
                .observe(
                    viewLifecycleOwner,
                    virtualQueueWaitTimesObserver(mapsModuleViewModel, this)
                )

            // Register observers for user virtual queue reservations
            mapsModuleViewModel.virtualQueueReservationByPoiIdLiveData
                .observe(
                    viewLifecycleOwner,
                    virtualQueueReservationObserver(mapsModuleViewModel, this)
                )
        }

        // Restores a selection kept by the view model: hides the FAB, marks the POI on the map and
        // shows its peek card, which collapses the sheet.
        mapsModuleViewModel.selectedPoiLiveData.value?.run {
            hideRecenterFAB()
            requireView().findViewById<MapView>(R.id.mapView).setSelectedPoi(this)
            showPoiPeek(this)
        }

        // fetchMapImageLiveData() is called on every view creation, and its observer is tied to
        // the view lifecycle.
        mapsModuleViewModel.fetchMapImageLiveData()
            .observe(viewLifecycleOwner, fetchMapImageObserver(viewLifecycleOwner, this))

        mapsModuleViewModel.currentLocationLiveData.observe(
            viewLifecycleOwner,
            userPositionObserver
        )

        // Location on and off only change the wording of a visible wait-time banner.
        mapsModuleViewModel.locationOnOffLiveData.observe(viewLifecycleOwner) {
            if (it) {
                onLocationTurnedOn()
            } else {
                onLocationTurnedOff()
            }
        }

        mapsModuleViewModel.hideReOpenPoiPeekLiveData.observe(
            viewLifecycleOwner,
            hideReOpenPoiPeekObserver(mapsModuleViewModel, this)
        )

        // The stored selection is marked on the map only when no target category was passed.
        if (targetCategory == null) {
            mapsModuleViewModel.selectedPoiLiveData.value?.run {
                requireView().findViewById<MapView>(R.id.mapView).setSelectedPoi(this)
            }
        }

        // Runs after the delegate exists, because the toolbar listeners call into it.
        setupSearchToolbar()

        // The FAB is looked up only here, so earlier hideRecenterFAB calls in this method have no
        // effect; a tap recenters the map on the user.
        recenterFab = requireView().findViewById<FloatingActionButton>(R.id.recenter_map_x_fab)
            ?.apply { setOnClickListener { mapviewX?.centerMapToCurrentPositionFab(true) } }

        myTrace.stop()
    }

    /**
     * Clears the selection on both the map and the view model and hides the card; unlike
     * hidePoiPeek, it neither cancels the peek timer nor collapses the sheet.
     */
    private fun deselectPoi() {
        requireView().findViewById<MapView>(R.id.mapView).setSelectedPoi(null)
        mapsModuleViewModel.setSelectedPoi(null)
        hidePoiPeekAnimation()
    }

    /**
     * Runs after onViewCreated, so the delegate and toolbar listeners already exist when the
     * earlier search state is restored below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val myTrace = FirebasePerformance.startTrace("MapXFragmentOnActivityCreated")
        super.onActivityCreated(savedInstanceState)

        // Sets the observers
        poiListFragmentViewModel.mapsQuerySearchLiveData.observe(
            viewLifecycleOwner,
            mapsQuerySearchObserver
        )
        // The banner observer also reads the selected POI and the delegate's category, so it
        // relies on both having been set up above.
        poiModuleViewModel.waitTimeBannerMessageLiveData.observe(
            viewLifecycleOwner, waitTimeBannerMessageObserver
        )

        // Drives the recenter FAB through checkIsInVenueObserver.
        mapsModuleViewModel.checkIsInVenue.observe(viewLifecycleOwner, checkIsInVenueObserver)

        // Pressing the map from POI detail leaves search mode.
        mapsModuleViewModel.mapPressedInPoiDetailLiveData.observe(
            viewLifecycleOwner,
            mapPressedInPoiDetail
        )

        // Was not from Poi Details, check previous state. complicated searching/search results
        if (!mapsModuleViewModel.validateMapPressedInPoiDetail()) {
            // When the map was not pressed from POI detail: see-on-map with the list fully
            // collapsed only collapses the sheet, see-on-map otherwise re-enters that mode, search
            // alone re-enters search, and with neither flag set nothing changes.
            when {
                poiListFragmentViewModel.seeResultsOnMap -> when {
                    poiListFragmentViewModel.isFullyCollapsed -> mapXBottomSheetDelegate?.collapseBottomSheet()
                    else -> activateSeeOnMap()
                }

                poiListFragmentViewModel.searchActivated -> activateSearch()
            }
        }
        myTrace.stop()
    }

    /**
     * Each resume refreshes the banner, restores the map position and visibility, and reapplies
     * the sheet state.
     */
    override fun onResume() {
        val myTrace = FirebasePerformance.startTrace("MapXFragmentOnResume")
        super.onResume()
        poiModuleViewModel.updateWaitTimeBannerMessage()

        // Removing and re-adding the observer makes LiveData deliver the current ready value
        // again, so the saved scale and center are reapplied on every resume.
        this.requireView().findViewById<MapView>(R.id.mapView).mapReadyLiveData.removeObserver(mapReadyObserver)
        this.requireView().findViewById<MapView>(R.id.mapView).mapReadyLiveData.observe(viewLifecycleOwner, mapReadyObserver)

        setMapMode(false)

        // While showFullyExpanded is set, each resume expands the sheet. An expanded sheet gets
        // full header alpha directly, because the fade-in may not have run.
        mapXBottomSheetDelegate?.let {
            if (showFullyExpanded) {
                it.expandBottomSheet()
            }
            if (it.isStateExpanded) {
                requireView().findViewById<View>(R.id.bottomSheetHiddenHeader).alpha = 1f
            }
        }
        mapsModuleViewModel.validateLocationPermissionsEnabled()

        // The virtual queue state is only requested while the park system is open.
        if (mapsModuleViewModel.isParkSystemOpen) {
            mapsModuleViewModel.getVirtualQueueState()
        }
        myTrace.stop()
    }

    /**
     * The pan listener is detached while the map recenters itself and put back afterwards, so
     * automatic centering does not hide the peek card or notify the delegate.
     */
    private fun centerToUserPositionWithoutPanCallback(mapView: MapView) {
        // Suppress the onPan callbacks triggered by centerMapToCurrentPositionFab.
        val onPanListener = mapView.onPanListener
        mapView.onPanListener = null
        mapView.centerMapToCurrentPositionFab(true)
        mapView.onPanListener = onPanListener
    }

    /**
     * Stops the peek timer and hides the card; with animate true, it also collapses the sheet to
     * selector height.
     */
    internal fun hidePoiPeek(animate: Boolean = true) {
        stopPoiPeekTimer()
        hidePoiPeekAnimation()
        if (animate) {
            mapXBottomSheetDelegate?.collapseToSelectorHeight()
        }
    }

    /**
     * Clears any running slide so the fillAfter transform is dropped, then hides the card and its
     * wait-time line at once and reports checkIsInVenue(true).
     */
    private fun hidePoiPeekAnimation() {
        mapsModuleViewModel.checkIsInVenue(true)
        requireView().findViewById<View>(R.id.poiPeek).run {
            clearAnimation()
            visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.poiPeek_wait_time_tv).visibility = View.GONE
    }

    /**
     * Cancels the countdown on the bound peek tag and forgets the holder, so a stale timer cannot
     * keep running after a rebind.
     */
    private fun stopPoiPeekTimer() {
        poiPeekViewHolder?.firstCustomTagView?.cancelCountDownTimer()
        poiPeekViewHolder = null
    }

    /**
     * Rebuilds the peek card for mapPoi: it cancels the old timer, shows and slides in the card,
     * resolves the queue closed state, refreshes the reservation tag, binds the holder, then
     * collapses the sheet.
     */
    internal fun showPoiPeek(mapPoi: MapPoiWrapper, animate: Boolean = true) {
        stopPoiPeekTimer()

        mapsModuleViewModel.checkIsInVenue(false)

        requireView().findViewById<View>(R.id.poiPeek).run {
            visibility = View.VISIBLE
            if (animate) {
                // Slide the content view up from the bottom
                val animation = TranslateAnimation( // Offset x,y for start and end
                    0f, 0f, height.toFloat(), 0f
                )
                animation.duration = 250
                animation.fillAfter = true
                startAnimation(animation)
            }

            // If ride is closed handled in applyPoiToPeek

            val queueingPoiInfo =
                mapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.value
            val virtualQueuePoiInfo =
                queueingPoiInfo?.te2PoiIdMap?.get(mapPoi.poi.id)
            // Closed means the virtual queue state is CLOSED or FULL_AND_CLOSED; with no queue
            // info for this POI the value is false.
            val isClosed =
                virtualQueuePoiInfo?.state == QueueingPoiState.CLOSED || virtualQueuePoiInfo?.state == QueueingPoiState.FULL_AND_CLOSED

            // Remove any tags with the virtual queue label.
            // If they exist, they will be created below.
            val virtualQueueLabel =
                this@MapXFragment.context?.getString(io.te2.poi.R.string.virtual_queue_active_reservation_label)
            mapPoi.poi.tags.removeAll {
                it.label == virtualQueueLabel
            }

            // Uses the first reservation whose POI id matches.
            val reservation =
                mapsModuleViewModel.virtualQueueReservationByPoiIdLiveData.value?.find { it.first == mapPoi.poi.id }?.second
            if (reservation != null) {
                // Add a tag for the user's reservation on this poi
                val formattedEnterTime = reservation.enterTime
                val formattedUseByTime = reservation.useByTime

                // Adds a tag that carries the reservation's enter and use-by times, so the binding
                // below sees the reservation.
                mapPoi.poi.tags.add(
                    Tag(
                        null,
                        virtualQueueLabel,
                        null,
                        formattedEnterTime,
                        "-1",
                        true,
                        null,
                        null,
                        null,
                        formattedUseByTime
                    )
                )
            }

            // The holder wraps the peek view itself and is stored so stopPoiPeekTimer can reach
            // its tag timer.
            poiPeekViewHolder = PoiListAdapter.PoiViewHolder(requireView().findViewById(R.id.poiPeek))
                .apply {
                    applyPoiToPeek(
                        holder = this,
                        mapPoi = mapPoi,
                        isSecondTagVisible = isSecondTagVisible,
                        isQueueingStateOnHold = isClosed,
                        isParkSystemOpen = mapsModuleViewModel.isParkSystemOpen,
                        poiSelectedListener = poiPeekCallback(
                            poiViewHolder = this,
                            fragment = this@MapXFragment,
                            mapPoi = mapPoi,
                            isClosed = isClosed
                        )
                    )
                }
        }

        // The sheet is collapsed so the peek card has room above it.
        mapXBottomSheetDelegate?.collapseBottomSheet()
    }

    /**
     * Cancels the peek timer, recycles the map and drops all view references, so calls made after
     * destruction hit null and do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopPoiPeekTimer()
        mapviewX?.recycle()
        mapviewX = null
        recenterFab = null
        mapXBottomSheetDelegate = null
    }

    // region POI selection/detail navigation
    internal fun goToPoiDetails(poi: Poi) {
        // Opens details with the peek card's icon as the shared element, under the transition name
        // "imageView".
        MapXFragmentDirections.actionMapXFragmentToPoiDetailFragment(
            poi,
            walkingTime,
            mapsModuleViewModel.isParkSystemOpen
        ).apply {
            val extras = FragmentNavigatorExtras(
                requireView().findViewById<View>(R.id.poiPeek).findViewById<View>(R.id.poi_icon_image_view) to "imageView"
            )
            findNavController().navigate(this, extras)
        }
    }

    /**
     * For list rows: both the row's image and title become shared elements, under the names
     * "imageView" and "titleTextView".
     */
    internal fun goToPoiDetails(poi: Poi, imageView: ImageView, textView: TextView) {
        MapXFragmentDirections.actionMapXFragmentToPoiDetailFragment(
            poi,
            walkingTime,
            mapsModuleViewModel.isParkSystemOpen
        ).apply {
            val extras = FragmentNavigatorExtras(
                imageView to "imageView",
                textView to "titleTextView"
            )
            findNavController().navigate(this, extras)
        }
    }
    // endregion

    override fun onPause() {
        super.onPause()

        // The scale and center are saved, and the map marked hidden, only when the map has a
        // center; center is read again with !! because a property read cannot be smart-cast.
        with(requireView().findViewById<MapView>(R.id.mapView)) {
            if (center != null) {
                mapsModuleViewModel.mapScaleAndCenter = Pair(scale, center!!)
                setMapMode(true)
            }
        }
    }

    /**
     * Forwards the attach to the host activity's onAttachFragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onAttachFragment(this)
    }

    /**
     * true until the first position arrives; that first arrival centers the map once.
     */
    private var isFirstTE2Loading = true

    /**
     * Loads the full image and its preview into the map, then flags the view model as ready
     * whenever the map reports ready.
     */
    internal fun updateMapImage(mapImageUri: String, mapImagePreviewUri: String) {
        Log.d("Te2MapFragment", "_xxx_updateMapImage: ")
        requireView().findViewById<MapView>(R.id.mapView)?.let {
            it.setImage(mapImageUri, mapImagePreviewUri)

            it.mapReadyLiveData.observe(viewLifecycleOwner) {
                mapsModuleViewModel.setMapReady(true)
            }
        }
    }

    /**
     * Positions are normalized, so x and y must each lie within 0 to 1 to mark the user. For
     * example, x 0.4 and y 0.7 is shown, while x 1.2 clears the marker and hides the FAB; a null
     * position only hides the FAB. The first non-null position centers the map once, even when it
     * lies outside.
     */
    private val userPositionObserver = Observer<Position?> { e ->
        e?.let {
            requireView().findViewById<MapView>(R.id.mapView).let {
                if ((e.x >= 0 && e.x <= 1) &&
                    (e.y >= 0 && e.y <= 1)
                ) {
                    it.setCurrentPosition(e)
                } else {
                    it.setCurrentPosition(null)
                    hideRecenterFAB()
                }

                if (isFirstTE2Loading) {
                    centerToUserPositionWithoutPanCallback(it)
                    isFirstTE2Loading = false
                }
            }
        } ?: hideRecenterFAB()
    }

    /**
     * Only rewrites the banner text, and only while the banner group is visible.
     */
    private fun onLocationTurnedOff() {
        locationTurnedOn = true
        val showWaitTimesGroup: Group = requireView().findViewById(R.id.group_wait_time)
        if (showWaitTimesGroup.visibility == View.VISIBLE) {
            val waitTimesTextView: TextView = requireView().findViewById(R.id.wait_time_tv)
            waitTimesTextView.text = getString(R.string.location_services_msg)
        }
    }

    /**
     * Only rewrites a visible banner while the fragment is resumed; the alternate message is used
     * when the configured venue id contains the literal shown.
     */
    private fun onLocationTurnedOn() {
        locationTurnedOn = false
        val showWaitTimesGroup: Group = requireView().findViewById(R.id.group_wait_time)
        if (showWaitTimesGroup.visibility == View.VISIBLE && isResumed) {
            val waitTimesTextView: TextView = requireView().findViewById(R.id.wait_time_tv)
            waitTimesTextView.text = if (CoreModule.baseModuleConfig.venueId.contains("VRTP")) {
                getString(R.string.wait_times_msg_vrtp)
            } else {
                getString(R.string.wait_times_msg)
            }
        }
    }

    /**
     * Wires the two search surfaces: the expanded toolbar with its edit text, voice and clear
     * buttons, and the collapsed field with its back and clear buttons.
     */
    private fun setupSearchToolbar() {
        requireView().findViewById<EditText>(R.id.poi_search_edit_text)
            .addTextChangedListener(object : TextWatcher {
                // While search is active, swaps clear and voice icons on empty text and filters
                // the list; the query is pushed to the view model on every change, which updates
                // the collapsed field.
                override fun afterTextChanged(s: Editable) {
                    if (poiListFragmentViewModel.searchActivated) {
                        // handle voice search icons swapping
                        if (requireView().findViewById<EditText>(R.id.poi_search_edit_text).text
                                .toString().isEmpty()
                        ) {
                            requireView().findViewById<ImageView>(R.id.poi_search_clear).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.poi_voice_search).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.poi_search_clear).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.poi_voice_search).visibility =
                                View.GONE
                        }

                        searchPois(s.toString())
                    }

                    poiListFragmentViewModel.changeQuery(requireView().findViewById<EditText>(R.id.poi_search_edit_text).text.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // no-op
                }
            })

        // Done closes the keyboard; empty text leaves search and any other text switches to
        // see-on-map. Returning false lets the default action handling continue.
        requireView().findViewById<EditText>(R.id.poi_search_edit_text)
            .setOnEditorActionListener(OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Action to perform when keyboard Done button is clicked.
                    requireView().findViewById<EditText>(R.id.poi_search_edit_text).clearFocus()
                    KeyboardUtils.hideSoftKeyboard(context, requireView())

                    if (requireView().findViewById<EditText>(R.id.poi_search_edit_text).text.isEmpty()) {
                        deactivateSearch()
                    } else {
                        activateSeeOnMap()
                    }
                }
                false
            })

        // Gaining focus opens the keyboard and shows the see-on-map option.
        requireView().findViewById<EditText>(R.id.poi_search_edit_text)
            .setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Toggle the software keyboard
                    val imm =
                        v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(0, 2)
                    requireView().findViewById<Group>(R.id.group_see_on_map_tv).visibility =
                        View.VISIBLE
                }
            }

        // Voice input comes back through onActivityResult.
        requireView().findViewById<ImageView>(R.id.poi_voice_search).setOnClickListener {
            startVoiceRecognitionActivity()
        }

        // The expanded toolbar and the collapsed field each have their own back and clear buttons,
        // mapped to the same actions.
        requireView().findViewById<ImageView>(R.id.poi_search_back).setOnClickListener { deactivateSearch() }

        requireView().findViewById<ImageView>(R.id.poi_search_clear).setOnClickListener { clearSearch() }

        requireView().findViewById<TextView>(R.id.search_field_text_view).setOnClickListener {
            activateSearch()
        }

        requireView().findViewById<ImageView>(R.id.search_field_clear).setOnClickListener { clearSearch() }

        requireView().findViewById<ImageView>(R.id.search_field_back).setOnClickListener {
            deactivateSearch()
        }

        requireView().findViewById<TextView>(R.id.see_on_map_tv).setOnClickListener { activateSeeOnMap() }
    }

    /**
     * Empties the field, which triggers the text watcher, and also calls searchPois("") directly
     * so the list resets even when search is off; it then refocuses with the cursor at the end and
     * shows the expanded toolbar. searchActivated is left unchanged.
     */
    private fun clearSearch() {
        poiListFragmentViewModel.seeResultsOnMap = false
        requireView().findViewById<EditText>(R.id.poi_search_edit_text).setText("")
        searchPois("")
        requireView().findViewById<EditText>(R.id.poi_search_edit_text).requestFocus()
        requireView().findViewById<EditText>(R.id.poi_search_edit_text).setSelection(
            requireView().findViewById<EditText>(R.id.poi_search_edit_text).text.length
        )
        mapXBottomSheetDelegate?.expandBottomSheet()
        mapXBottomSheetDelegate?.hideCategoryTab()
        requireView().findViewById<TextView>(R.id.filterby).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.search_field_toolbar).visibility = View.GONE
        requireView().findViewById<View>(R.id.poi_search_toolbar).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.group_see_on_map_tv).visibility = View.GONE
    }

    /**
     * Enters search mode: fully expands and locks the sheet, hides categories and banners, and
     * reveals the toolbar. The query text is set now and again when the reveal ends.
     */
    private fun activateSearch(isFieldSetFocus: Boolean = true) {
        poiListFragmentViewModel.searchActivated = true
        poiListFragmentViewModel.seeResultsOnMap = false

        mapXBottomSheetDelegate?.expandBottomSheet()
        mapXBottomSheetDelegate?.hideCategoryTab()
        mapXBottomSheetDelegate?.lockBottomSheetScroll()

        requireView().findViewById<TextView>(R.id.filterby).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.search_field_toolbar).visibility = View.GONE
        requireView().findViewById<View>(R.id.poi_search_toolbar).visibility = View.VISIBLE
        hideWaitTimesMessage()
        searchReveal(requireView().findViewById(R.id.poi_search_toolbar))
        setPoiSearchText(isFieldSetFocus)
    }

    /**
     * Leaves every search mode: both flags are cleared, the sheet goes back to half-expanded with
     * the first category selected, the plain field returns, and the query, selection and map
     * position are reset.
     */
    private fun deactivateSearch() {
        poiListFragmentViewModel.searchActivated = false
        poiListFragmentViewModel.seeResultsOnMap = false

        KeyboardUtils.hideSoftKeyboard(context, requireView())

        mapXBottomSheetDelegate?.halfExpandBottomSheet()
        mapXBottomSheetDelegate?.showCategoryTab()
        // Returns to the first category tab.
        mapXBottomSheetDelegate?.selectCategory(0)
        mapXBottomSheetDelegate?.unlockBottomSheetScroll()

        requireView().findViewById<TextView>(R.id.filterby).visibility = View.VISIBLE

        requireView().findViewById<View>(R.id.bottomSheetHiddenHeader).alpha = 0f

        requireView().findViewById<View>(R.id.search_field_toolbar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.poi_search_toolbar).visibility = View.GONE
        requireView().findViewById<Group>(R.id.group_see_on_map_tv).visibility = View.GONE

        // Refresh the wait time banner message
        poiModuleViewModel.updateWaitTimeBannerMessage()

        poiListFragmentViewModel.changeQuery("")
        hideSearchFieldIcon(false)
        mapviewX?.centerMapToCurrentPositionFab(true)
        deselectPoi()
        changeColorHandleContainerDefault()
    }

    /**
     * Both flags are set true: the sheet half-expands with categories hidden, the collapsed field
     * shows with back and clear icons, and the handle takes the see-on-map colors.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun activateSeeOnMap() {
        KeyboardUtils.hideSoftKeyboard(context, requireView())

        poiListFragmentViewModel.searchActivated = true
        poiListFragmentViewModel.seeResultsOnMap = true

        mapXBottomSheetDelegate?.halfExpandBottomSheet()
        mapXBottomSheetDelegate?.hideCategoryTab()
        mapXBottomSheetDelegate?.unlockBottomSheetScroll()

        requireView().findViewById<TextView>(R.id.filterby).visibility = View.GONE

        requireView().findViewById<View>(R.id.bottomSheetHiddenHeader).alpha = 0f

        requireView().findViewById<View>(R.id.search_field_toolbar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.poi_search_toolbar).visibility = View.GONE

        requireView().findViewById<Group>(R.id.group_see_on_map_tv).visibility = View.GONE

        hideWaitTimesMessage()

        hideSearchFieldIcon(true)
        changeColorHandleContainerSeeOnMap()
    }

    /**
     * INVISIBLE keeps the filter label's space while the sheet is expanded, and GONE removes it
     * otherwise.
     */
    fun fixRecycler(isBottomSheetExpanded: Boolean) {
        if (isBottomSheetExpanded) {
            requireView().findViewById<TextView>(R.id.filterby).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.filterby).visibility = View.GONE
        }
    }

    /**
     * The handle container takes the theme's card color and the handle is tinted dark highlight,
     * marking see-on-map mode.
     */
    private fun changeColorHandleContainerSeeOnMap() {
        val handleContainer = requireView().findViewById<ImageView>(R.id.handleContainer)

        handleContainer.context?.let { ctx ->
            val typedValue = TypedValue()
            ctx.theme.resolveAttribute(R.attr.backgroundCardColor, typedValue, true)
            val color = typedValue.data
            handleContainer.backgroundTintList = ColorStateList.valueOf(color)
            requireView().findViewById<ImageView>(R.id.handle).setColorFilter(
                ctx.getColor(
                    R.color.colorDarkHighlight
                )
            )
        }
    }

    /**
     * Puts back the primary-color container and the white handle used outside see-on-map.
     */
    private fun changeColorHandleContainerDefault() {
        val handleContainer = requireView().findViewById<ImageView>(R.id.handleContainer)

        handleContainer.context?.let { ctx ->
            val typedValue = TypedValue()
            ctx.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
            val color = typedValue.data
            handleContainer.backgroundTintList = ColorStateList.valueOf(color)
            requireView().findViewById<ImageView>(R.id.handle).setColorFilter(
                ctx.getColor(
                    R.color.colorWhite
                )
            )
        }
    }

    /**
     * Refills the edit text from the stored query, with an empty string when none is stored, and
     * puts the cursor at the end so typing appends.
     */
    private fun setPoiSearchText(isFieldSetFocus: Boolean = true) {
        if (isFieldSetFocus)
            requireView().findViewById<EditText>(R.id.poi_search_edit_text).requestFocus()
        requireView().findViewById<EditText>(R.id.poi_search_edit_text)
            .setText(poiListFragmentViewModel.mapsQuerySearchLiveData.value ?: "")
        requireView().findViewById<EditText>(R.id.poi_search_edit_text).setSelection(
            requireView().findViewById<EditText>(R.id.poi_search_edit_text).text.length
        )
    }

    /**
     * Hides both the peek wait-time line and the top banner group.
     */
    private fun hideWaitTimesMessage() {
        // Deactivate wait times WaitTimeBannerMsg
        requireView().findViewById<TextView>(R.id.poiPeek_wait_time_tv).visibility = View.GONE

        // Deactivate wait times
        requireView().findViewById<Group>(R.id.group_wait_time).visibility = View.GONE
    }

    fun updateWaitTimeBannerMessage() {
        poiModuleViewModel.updateWaitTimeBannerMessage()
    }

    /**
     * With a min button width w, poiSearchMinWidth = 2w - w/2 in integer math. For w 48 px and a
     * 1080 px toolbar that gives 72, so the reveal is centered at x 1008, half height, and grows
     * to radius 1008, reaching the left edge.
     */
    private fun searchReveal(searchToolbar: View) {
        val x = searchToolbar.width
        val y = searchToolbar.height
        val poiSearchMinWidth = resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * 2 - resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2
        val startRadius = 0
        val endRadius = x - poiSearchMinWidth

        val anim = ViewAnimationUtils.createCircularReveal(
            searchToolbar,
            endRadius,
            y / 2,
            startRadius.toFloat(),
            endRadius.toFloat()
        )
        anim.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        anim.addListener(object : AnimatorListenerAdapter() {
            // Sets the text with focus once the toolbar is fully revealed.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // Opens up keyboard after animation is done playing
                setPoiSearchText()
            }
        })
        anim.start()
    }

    /**
     * Filtering itself is done by the bottom sheet delegate.
     */
    private fun searchPois(query: String) {
        mapXBottomSheetDelegate?.searchPois(query)
    }

    /**
     * Asks for free-form speech; the result comes back under REQUEST_CODE.
     */
    private fun startVoiceRecognitionActivity() {
        // Config about Intent
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...")
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a matching, successful result with data is used. The first candidate is written
        // into the field, and the text watcher then updates the query and searches when search is
        // active.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val voiceInText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (voiceInText != null) {
                if (voiceInText.isNotEmpty()) {
                    // Take the first recognition result
                    val firstSpokenWord = voiceInText[0]
                    // Sets text in the search toolbar to match voice input
                    requireView().findViewById<EditText>(R.id.poi_search_edit_text)
                        .setText(firstSpokenWord)
                    requireView().findViewById<EditText>(R.id.poi_search_edit_text).setSelection(
                        requireView().findViewById<EditText>(R.id.poi_search_edit_text).text.length
                    )
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Half-expands the sheet by leaving search mode entirely.
     */
    @Suppress("unused")
    fun halfExpandBottomSheetMap() {
        deactivateSearch()
    }

    /**
     * Leaves search mode if it is active; returns whether the back press was handled.
     */
    fun handleBack(): Boolean =
        when {
            poiListFragmentViewModel.searchActivated -> {
                deactivateSearch()
                true
            }

            else -> false
        }

    /**
     * Each factory below only forwards its arguments to the constructor of a helper that receives
     * this fragment.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun categoriesObserver(viewModel: MapsModuleViewModel, fragment: MapXFragment) =
        MapXFragmentBottomSheetObserver(viewModel, fragment)

    @Suppress("UNUSED_PARAMETER")
    private fun mapPoiSelectedListener(mapView: MapView, fragment: MapXFragment) =
        MapXFragmentPoiSelectedListener(mapView, fragment)

    @Suppress("UNUSED_PARAMETER")
    private fun virtualQueueWaitTimesObserver(viewModel: MapsModuleViewModel, fragment: MapXFragment) =
        MapXFragmentVirtualQueueObserver(viewModel, fragment)

    @Suppress("UNUSED_PARAMETER")
    private fun virtualQueueReservationObserver(
        viewModel: MapsModuleViewModel,
        fragment: MapXFragment
    ) =
        MapXFragmentReservationsObserver(viewModel, fragment)

    @Suppress("UNUSED_PARAMETER")
    private fun fetchMapImageObserver(owner: LifecycleOwner, fragment: MapXFragment) =
        MapXFragmentMapUrlsObserver(owner, fragment)

    @Suppress("UNUSED_PARAMETER")
    private fun hideReOpenPoiPeekObserver(viewModel: MapsModuleViewModel, fragment: MapXFragment) =
        MapXFragmentSelectedPoiObserver(viewModel, fragment)

    @Suppress("UNUSED_PARAMETER")
    private fun poiPeekCallback(
        poiViewHolder: PoiListAdapter.PoiViewHolder,
        fragment: MapXFragment,
        mapPoi: MapPoiWrapper,
        isClosed: Boolean
    ) = PoiPeekDetailsCallback(poiViewHolder, fragment, mapPoi, isClosed)
}
