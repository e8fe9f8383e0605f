/*
 * Shows a full-screen dialog for managing virtual-queue reservations at one point of interest. The
 * dialog can book a reservation with a party-size counter, or page through and cancel active ones.
 * Setup happens in two phases: adapters and pager listeners are built once the fragment is first
 * resumed, while onActivityCreated attaches the LiveData observers and asks the queue view model
 * for reservation info. Each view-state event resets the section visibility, then calls one
 * display method. The maps view model is activity-scoped and shared, and the dialog uses it for
 * confirmation modals, wait-time refreshes and the POI detail call to action.
 */
package io.te2.defaults.views

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solleto.queueing.dto.QueueingPoi
import com.example.qsmart.R as QsmartR
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.model.FromHomeConfig
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.ReplaceConfig
import com.renvodex.te2.core.model.StandardConfig
import com.renvodex.te2.core.model.VQManagementDialogConfig
import com.renvodex.te2.core.model.VQNotificationConfig
import com.renvodex.te2.core.util.ImageUtils
import io.te2.defaults.R
import io.te2.defaults.databinding.VqueueManagementScreenDialogBinding
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.ActiveReservationState
import io.te2.qsmart.model.BeginReservationErrorState
import io.te2.qsmart.model.ErrorBooking
import io.te2.qsmart.model.ErrorCanceling
import io.te2.qsmart.model.ErrorClosed
import io.te2.qsmart.model.ErrorState
import io.te2.qsmart.model.NoAvailableEntitlementState
import io.te2.qsmart.model.NoReservationState
import io.te2.qsmart.model.NotificationErrorState
import io.te2.qsmart.model.NotificationNoAddedTicketsErrorState
import io.te2.qsmart.view.AddOnsAdapter
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class VQManagementDialog : DialogFragment() {

    /**
     * Holds only the most recently shown error alert; each call to displayErrorDialog replaces it.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Both adapters are nullable because they are created only after the first resume, so the
     * observers reach them through safe calls.
     */
    private var addOnsAdapter: AddOnsAdapter? = null
    private var activeReservationAdapter: ActiveReservationAdapter? = null

    /**
     * Activity-scoped, so this view model outlives the dialog; onStop clears its view state for
     * that reason.
     */
    private val viewModel by activityViewModels<VirtualQueueManagementViewModel>()

    private val mMapsModuleViewModel by activityViewModels<MapsModuleViewModel>()

    /**
     * The counter range is minCount..maxCount, and setButtonStatus enforces it by disabling the
     * plus and minus buttons at the ends.
     */
    private val minCount = 1
    private var maxCount = 1
    private var currentCount = 1
    private lateinit var dialogConfig: VQManagementDialogConfig
    private lateinit var binding: VqueueManagementScreenDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VqueueManagementScreenDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener { dismiss() }

        lifecycleScope.launchWhenResumed {

            // Choosing an add-on closes this dialog before the view model handles the upgrade.
            addOnsAdapter = AddOnsAdapter(QSmartModule.getCurrencyCode()) { addOn ->
                dismiss()
                viewModel.onUpgradeNowClicked(addOn)
            }
            binding.addOnRecyclerView.adapter = addOnsAdapter
            ViewCompat.setNestedScrollingEnabled(binding.addOnRecyclerView, false)

            // Cancelling goes through the maps tooltip first; only its confirmation shows
            // progress, cancels by id, and then reloads reservations in the maps view model.
            activeReservationAdapter = ActiveReservationAdapter { reservationId ->
                mMapsModuleViewModel.openVirtualQueueCancelToolTipClicked {
                    binding.vqmProgressBar.visibility = View.VISIBLE
                    viewModel.cancelReservation(reservationId) { // refreshVQReservations
                        mMapsModuleViewModel.refreshVQReservations()
                    }
                }
            }

            binding.activeReservationViewPager.adapter = activeReservationAdapter

            // Keeps the "n of m" label in step with swipes and fake drags; position is zero-based,
            // so page 0 of 3 reads as 1 of 3.
            binding.activeReservationViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    activeReservationAdapter?.let { adapter ->
                        binding.vqmActiveReservationMultipleCountTV.text = getString(
                            R.string.virtual_queue_management_active_reservation_multiple_count,
                            position + 1,
                            adapter.list.size
                        )


                        updatePagerHeight(position, binding.activeReservationViewPager)
                    }
                }
            })

            // Runs after every layout pass, so the pager height follows pages that were bound
            // late. updatePagerHeightForChild changes the layout params only when the height
            // differs, which stops this from re-laying out forever.
            binding.activeReservationViewPager.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    updatePagerHeight(binding.activeReservationViewPager.currentItem, binding.activeReservationViewPager)
                }
            })
        }
    }

    private fun updatePagerHeight(position: Int, viewPager: ViewPager2) {
        // The first child of a ViewPager2 is its internal RecyclerView, so the page view comes
        // from the view holder at that adapter position; an unbound position leaves the height
        // unchanged.
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val view = recyclerView.findViewHolderForAdapterPosition(position)?.itemView
        view?.let {
            updatePagerHeightForChild(view, viewPager)
        }
    }

    private fun updatePagerHeightForChild(view: View, pager: ViewPager2) {
        // Posted so the page has its final width. Width is fixed exactly and height is
        // unspecified, so the measure gives the page's natural height, and the pager is then sized
        // to that height.
        view.post {
            val wMeasureSpec = View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
            val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(wMeasureSpec, hMeasureSpec)

            if (pager.layoutParams.height != view.measuredHeight) {
                val layoutParams = pager.layoutParams
                layoutParams.height = view.measuredHeight
                pager.layoutParams = layoutParams
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the window fill the screen and ignores touches outside it, so the dialog closes
        // only through its own controls or an explicit dismiss.
        dialog?.let { dialog ->
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun getTheme(): Int = R.style.FullScreenDialogTheme

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // An instance recreated by the framework has no config, so it closes instead.
        if (!::dialogConfig.isInitialized) {
            dismiss()
            return
        }

        // Booking, cancelling and closed-queue errors hide the progress bar and show a modal alert
        // instead of the inline error group.
        viewModel.vqErrorDialogLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                binding.vqmProgressBar.visibility = View.GONE

                val message = when (it) {
                    ErrorBooking -> getString(QsmartR.string.virtual_queue_management_no_reservation_error_booking)
                    ErrorCanceling -> getString(QsmartR.string.virtual_queue_management_no_reservation_error_canceling)
                    ErrorClosed -> getString(QsmartR.string.virtual_queue_management_no_reservation_error_closed)
                }

                displayErrorDialog(message)
            }
        )

        viewModel.vqAddonsListLiveData.observe(
            viewLifecycleOwner,
            EventObserver { addons ->
                if (addons.isNotEmpty()) {
                    binding.vqmAddOnGroup.visibility = View.VISIBLE
                    addOnsAdapter?.setData(addons)
                }
            }
        )

        viewModel.stopLoadingLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                binding.vqmProgressBar.visibility = View.GONE
            }
        )

        // Unlike displayError, this keeps the reservation section visible and only adds the inline
        // error text.
        viewModel.poiExpiredReservationErrorLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                val errorMessage =
                    getString(R.string.virtual_queue_management_expired_reservation_error)
                displayErrorWithReservationSection(errorMessage)
            }
        )

        // Visibility is reset from the state type before the display call. States other than the
        // three checked hide all three main groups, and the multiple-reservation group is always
        // hidden here. displayActiveReservationState shows it again when there is more than one
        // reservation.
        viewModel.vqManagementViewStateLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                binding.reservationSectionGroup.visibility = if (it is NoReservationState) View.VISIBLE else View.GONE
                binding.noReservationSectionGroup.visibility = if (it is NoReservationState) View.VISIBLE else View.GONE
                binding.vqmErrorGroup.visibility = if (it is ErrorState) View.VISIBLE else View.GONE
                binding.activeReservationSectionGroup.visibility = if (it is ActiveReservationState) View.VISIBLE else View.GONE
                binding.multipleActiveReservationSectionGroup.isVisible = false

                when (it) {
                    is NoReservationState -> displayNoReservationState(it)
                    is ActiveReservationState -> displayActiveReservationState(it)
                    is ErrorState -> {
                        val errorMessage = getString(R.string.virtual_queue_management_no_reservation_error)
                        displayError(errorMessage)
                    }
                    is BeginReservationErrorState -> displayReservationError(it)
                    is NotificationErrorState -> {
                        val errorMessage = getString(R.string.virtual_queue_management_no_reservation_error_notifications)
                        displayError(errorMessage)
                    }
                    is NotificationNoAddedTicketsErrorState -> {
                        val errorMessage = getString(R.string.virtual_queue_management_no_added_tickets_error_notifications)
                        displayError(errorMessage)
                    }
                    is NoAvailableEntitlementState -> displayNoAvailableEntitlementState(it)
                }

                // Every view-state event ends loading, whatever its type.
                binding.vqmProgressBar.visibility = View.GONE
            }
        )
        // Progress shows before the request and is hidden by any view-state event, stop-loading
        // event, or error event.
        binding.vqmProgressBar.visibility = View.VISIBLE

        viewModel.getReservationInfo(dialogConfig)

        // Each config type watches wait-time updates for its own queue and feeds the matching
        // entry back into the reservation state. The casts are repeated because dialogConfig is a
        // mutable lateinit property, which Kotlin cannot smart-cast inside the lambdas.
        when (dialogConfig) {
            is FromHomeConfig -> {
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(
                    viewLifecycleOwner,
                    Observer {
                        it?.poiIdMap?.let { poiIdMap ->
                            poiIdMap[(dialogConfig as FromHomeConfig).queueingPoiId]?.let {
                                // Only the home entry passes its reservation id along with the
                                // refreshed POI.
                                viewModel.refreshReservationState(it, it.id, (dialogConfig as FromHomeConfig).reservationId)
                            }
                        }
                    }
                )
            }

            is ReplaceConfig -> {
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(
                    viewLifecycleOwner,
                    Observer {
                        it?.poiIdMap?.let { poiIdMap ->
                            poiIdMap[(dialogConfig as ReplaceConfig).queueingPoiId]?.let {
                                viewModel.refreshReservationState(it, it.id)
                            }
                        }
                    }
                )
            }

            is StandardConfig -> {
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(
                    viewLifecycleOwner,
                    Observer {
                        it?.poiIdMap?.let { poiIdMap ->
                            poiIdMap[(dialogConfig as StandardConfig).queueingPoiId]?.let {
                                viewModel.refreshReservationState(it, it.id)
                            }
                        }
                    }
                )
            }

            is VQNotificationConfig -> {
                mMapsModuleViewModel.virtualQueuePoiWaitTimesLiveData.observe(
                    viewLifecycleOwner,
                    Observer {
                        // Notification configs look the POI up by poiId in te2PoiIdMap instead of
                        // poiIdMap, and pass a reservation id plus a true flag.
                        it?.te2PoiIdMap?.get((dialogConfig as VQNotificationConfig).poiId)?.let {
                            viewModel.refreshReservationState(it, it.id, (dialogConfig as VQNotificationConfig).reservationId, true)
                        }
                    }
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearVQManagementViewState()
    }

    /**
     * Fills the booking view: POI header, a counter starting at the maximum party size, and the
     * estimated ride time on the call-to-action button.
     */
    private fun displayNoReservationState(viewState: NoReservationState) {
        initPoi(viewState.queueingPoi, viewState.poi)
        initCounter(viewState.maxCount)

        binding.vqManagementHeadlineTv.text = getString(R.string.virtual_queue_management_no_reservation_headline)
        binding.vqManagementDescriptionTv.text = getString(QsmartR.string.virtual_queue_management_no_reservation_description, viewState.maxCount)

        binding.vqManagementCtaRigthText.run {
            // Whole minutes until ready, truncated. For example, 90 seconds ahead gives 1 and
            // shows the ride-in text, while 30 seconds or a time already past gives 0 or less and
            // switches to the centered label.
            val calculateEstimatedReadyTime = calculateEstimatedReadyTime(viewState.estimatedReadyTime)

            if (calculateEstimatedReadyTime.toInt() >= 1) text = context.getString(QsmartR.string.virtual_queue_management_no_reservation_ride_in, calculateEstimatedReadyTime)
            else {
                binding.vqManagementCtaLeftText.visibility = View.GONE
                binding.vqManagementCtaRigthText.visibility = View.GONE
                binding.vqManagementCtaCenterText.visibility = View.VISIBLE
            }
        }

        // Replace flows need confirmation in a modal first; the other configs confirm at once.
        // Both send the current counter value and the state's confirmation code.
        binding.vqManagementCta.setOnClickListener {
            if (dialogConfig is ReplaceConfig) {
                val dto = BasicModalDTO(
                    getString(R.string.virtual_queue_replace_confirmation_modal_title),
                    getString(R.string.virtual_queue_replace_confirmation_modal_description),
                    getString(R.string.virtual_queue_replace_confirmation_modal_yes),
                    getString(R.string.virtual_queue_replace_confirmation_modal_no),
                    {
                        binding.vqmProgressBar.visibility = View.VISIBLE
                        viewModel.confirmReservation(currentCount, viewState.confirmationCode)
                    }
                )
                mMapsModuleViewModel.openVirtualQueueReplaceToolTipClicked(dto)
            } else {
                binding.vqmProgressBar.visibility = View.VISIBLE
                viewModel.confirmReservation(currentCount, viewState.confirmationCode)
            }
        }
    }

    private fun displayActiveReservationState(viewState: ActiveReservationState) {
        // The POI name and image pair is copied onto every reservation, so each page can show it.
        val poiInfo: Pair<String?, String>? = initPoi(viewState.queueingPoi, viewState.poi)
        val activeReservations = viewState.activeReservations.map { copy -> copy.copy(poiInfo = poiInfo) }
        activeReservationAdapter?.setData(activeReservations)

        // With two or more reservations, the inline error group is reused as a banner and the
        // pager controls appear. The label starts at "1 of size", for example 1 of 3.
        activeReservations.size.let { size ->
            if (size > 1) {
                binding.vqmErrorGroup.visibility = View.VISIBLE
                binding.vqmErrorTv.text = getString(R.string.virtual_queue_management_active_reservation_multiple)
                binding.multipleActiveReservationSectionGroup.visibility = View.VISIBLE

                binding.vqmActiveReservationMultipleCountTV.text = getString(
                    R.string.virtual_queue_management_active_reservation_multiple_count,
                    1,
                    size
                )

                // A fake drag by one full pager width turns the page. A positive offset moves back
                // one page, and the negative offset below moves forward.
                binding.vqmActiveReservationMultiplePreviousSelector.setOnClickListener {
                    val pixelOffset = binding.activeReservationViewPager.width.toFloat()
                    binding.activeReservationViewPager.let {
                        it.beginFakeDrag()
                        it.fakeDragBy(pixelOffset)
                        it.endFakeDrag()
                    }
                }

                binding.vqmActiveReservationMultipleNextSelector.setOnClickListener {
                    val pixelOffset = binding.activeReservationViewPager.width.toFloat() * -1
                    binding.activeReservationViewPager.let {
                        it.beginFakeDrag()
                        it.fakeDragBy(pixelOffset)
                        it.endFakeDrag()
                    }
                }
            }
        }

        // The reservation with the earliest enterTime drives the POI detail call to action; an
        // empty list skips it.
        viewState.activeReservations.minByOrNull { it.enterTime }?.let {
            mMapsModuleViewModel.showVirtualQueueCTAReservationActiveOnPoiDetail(it.enterTime, it.useByTime, it.isQueueingStateOnHold, viewState.queueingPoi)
        }
    }

    /**
     * Hides the booking section and shows the message inline.
     */
    private fun displayError(errorMessage: String) {
        binding.reservationSectionGroup.visibility = View.GONE
        binding.vqmErrorGroup.visibility = View.VISIBLE
        binding.vqmErrorTv.text = errorMessage
    }

    private fun displayReservationError(viewState: BeginReservationErrorState) {
        binding.reservationSectionGroup.visibility = View.GONE

        // Codes matching LINE_CLOSED_ERROR_CODE or FULL_ERROR_CODE get the no-availability
        // message; every other code gets the general error. Both are shown in a modal alert.
        val errorMessage = when (viewState.errorCode) {
            LINE_CLOSED_ERROR_CODE, FULL_ERROR_CODE -> getString(QsmartR.string.virtual_queue_management_no_reservation_error_not_reservation_available)
            else -> getString(QsmartR.string.virtual_queue_management_no_reservation_general_error)
        }

        displayErrorDialog(errorMessage)
    }

    private fun displayErrorWithReservationSection(errorMessage: String) {
        binding.vqmErrorGroup.visibility = View.VISIBLE
        binding.vqmErrorTv.text = errorMessage
    }

    private fun displayNoAvailableEntitlementState(viewState: NoAvailableEntitlementState) {
        // Hides the whole top section of the layout.
        binding.topLayout.visibility = View.GONE
    }

    private fun displayErrorDialog(errorMessage: String) {
        // Does nothing when the fragment is detached from its activity, because the builder needs
        // that context.
        activity?.let { activity ->
            errorDialog = AlertDialog.Builder(activity)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.dismiss) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .create()

            errorDialog?.show()
        }
    }

    /**
     * Starts the count at the maximum. For example, with maxCount 4 the label reads 4 of 4 with
     * plus disabled; one minus gives 3 of 4 with both buttons enabled; at 1, minus is disabled. A
     * maxCount of 1 or less disables both buttons.
     */
    private fun initCounter(maxCount: Int) {
        this.maxCount = maxCount
        this.currentCount = maxCount

        binding.vqmOptionPlusTv.setOnClickListener {
            currentCount += 1
            binding.vqmCounterTv.text = it.context.getString(QsmartR.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, this.maxCount)

            setButtonStatus()
        }

        binding.vqmOptionMinusTv.setOnClickListener {
            currentCount -= 1
            binding.vqmCounterTv.text = it.context.getString(QsmartR.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, this.maxCount)

            setButtonStatus()
        }

        setButtonStatus()

        // Sets the first label directly, because the click listeners only update it after a tap.
        binding.vqmCounterTv.text = binding.vqmCounterTv.context.getString(QsmartR.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, this@VQManagementDialog.maxCount)
    }

    /**
     * Prefers the queueing POI: its first image path, falling back to the map POI's image URL.
     * Uses the map POI alone when there is no queueing POI. Returns name to image URL, with an
     * empty string for no image, or null when both inputs are null.
     */
    private fun initPoi(queueingPoi: QueueingPoi?, poi: Poi?): Pair<String?, String>? {
        queueingPoi?.let {
            val image: String? =
                it.imagePaths.firstOrNull() ?: poi?.image?.url

            displayImage(image ?: "", poi)

            binding.vqManagementPoiNameTv.text = it.name

            return queueingPoi.name to (image ?: "")
        }

        poi?.let {
            displayImage(poi.image?.url ?: "", poi)

            binding.vqManagementPoiNameTv.text = it.name

            return poi.name to (poi.image?.url ?: "")
        }

        return null
    }

    /**
     * The placeholder is the POI's marker icon when it has one, otherwise the bundled placeholder
     * marker. That placeholder also serves as the error image when the URL fails or is empty.
     */
    private fun displayImage(poiImageUrl: String, poi: Poi?) {
        activity?.let { activity ->
            var drawable: Drawable? = null

            poi?.let {
                it.markerIcon?.id?.let { id ->
                    val (_, markerDrawable) = ImageUtils.loadDrawable(activity, id)
                    drawable = markerDrawable
                }
            }

            if (drawable == null) {
                drawable = ContextCompat.getDrawable(activity, R.drawable.img_placeholder_poi_marker)
            }

            ImageUtils.loadRoundedImage(activity, poiImageUrl, binding.vqManagementPoiImageIv, drawable!!, R.drawable.img_placeholder_poi_marker)
        }
    }

    /**
     * A disabled button's background is dimmed to alpha 76 out of 255, about 30 percent. If a
     * button has no background, only its enabled state changes.
     */
    private fun setButtonStatus() {
        if (currentCount >= maxCount) {
            binding.vqmOptionPlusTv.background?.alpha = 76
            binding.vqmOptionPlusTv.isEnabled = false
        } else {
            binding.vqmOptionPlusTv.background?.alpha = 255
            binding.vqmOptionPlusTv.isEnabled = true
        }

        if (currentCount <= minCount) {
            binding.vqmOptionMinusTv.background?.alpha = 76
            binding.vqmOptionMinusTv.isEnabled = false
        } else {
            binding.vqmOptionMinusTv.background?.alpha = 255
            binding.vqmOptionMinusTv.isEnabled = true
        }
    }

    /**
     * Parses a zoned timestamp string, with java.time on API 26 and above and Joda-Time below. It
     * takes the millisecond gap from now and truncates toward zero into minutes, so 5 minutes 59
     * seconds gives 5, and a past time gives zero or a negative number. A string that cannot be
     * parsed throws.
     */
    private fun calculateEstimatedReadyTime(estimatedReadyTime: String): Long {
        val diffInMillis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val futureTime = ZonedDateTime.parse(estimatedReadyTime)
            val now = ZonedDateTime.now(futureTime.zone)
            futureTime.toInstant().toEpochMilli() - now.toInstant().toEpochMilli()
        } else {
            val futureLocalTime = DateTime(estimatedReadyTime)
            val now = DateTime.now().withZone(futureLocalTime.zone)

            futureLocalTime.millis - now.millis
        }

        return TimeUnit.MILLISECONDS.toMinutes(diffInMillis)
    }

    companion object {

        private const val FULL_ERROR_CODE = 24
        private const val LINE_CLOSED_ERROR_CODE = 11

        /**
         * The config is stored only as a field, not in the arguments bundle, so it exists only for
         * instances built through this method.
         */
        fun newInstance(dialogConfig: VQManagementDialogConfig) = VQManagementDialog().apply {
            this.dialogConfig = dialogConfig
        }
    }
}
