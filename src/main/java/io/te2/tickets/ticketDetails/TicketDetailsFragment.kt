/*
 * Shows one ticket in detail: a card with a barcode or QR image and previous/next selectors, then
 * an optional redemption link, an optional ticketholder photo row, label/value detail rows and an
 * optional delete option. The ticket reaches the fragment through the arguments set by newInstance
 * and is read in onCreate; onViewCreated then builds the card and the detail area, and
 * onActivityCreated subscribes the observers. For the photo, getPhoto asks the fragment-scoped
 * view model for the photo, and photoPassObserver shows a prompt, an error dialog or the image. A
 * successful upload reported on the activity-scoped view model triggers getPhoto again.
 */
package io.te2.tickets.ticketDetails

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import com.renvodex.te2.core.util.ImageUtils
import io.te2.tickets.PassPhotoEvent
import io.te2.tickets.R
import io.te2.tickets.TicketsDetailsViewModel
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.deleteTicket.TooltipDeleteTicketFragment
import io.te2.tickets.util.BarcodeUtil
import io.te2.tickets.util.TicketDisplayUtil

class TicketDetailsFragment : Fragment() {

    /**
     * Scoped to the activity, so navigation, delete and upload state are shared with other
     * fragments of that activity.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private val ticketsDetailsViewModel: TicketsDetailsViewModel by viewModels()

    /**
     * Assigned in inflateTicketDetails, which must run before displayPassHolderPhoto adds a row to
     * it.
     */
    private lateinit var detailsInfoContainer: LinearLayout

    private lateinit var rootView: View
    /**
     * Read from the arguments in onCreate and not reassigned afterwards.
     */
    private lateinit var ticket: Te2Ticket

    /** Whether this ticket requires a ticketholder photo */
    private var requirePhoto = false

    /**
     * Assigned only when the ticket has a non-empty barcode.
     */
    private lateinit var ticketBarcodeImage: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without the arguments that newInstance puts in.
        ticket = arguments?.getParcelable<Te2Ticket>(KEY_TICKET)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_ticket_details, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs both the feature flag and a photo reference. It is computed before
        // inflateTicketDetails and getPhoto, which both read it.
        this.requirePhoto = ticketsViewModel.isTakePhotoChoosePhotoEnabled && ticket.ticketHolderDetails?.photoRef != null
        inflateTicket(requireView().findViewById(R.id.toolbar_ticket_container))
        inflateTicketDetails(requireView().findViewById(R.id.ticket_details_fragment_container))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ticketsDetailsViewModel.photoPassLiveData.observe(viewLifecycleOwner, photoPassObserver)
        ticketsViewModel.reloadPhotoLiveData.observe(viewLifecycleOwner, isSuccessUploadObserver)
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.TicketDetails)
    }

    private fun inflateTicket(root: ViewGroup) {
        // A null barcode is treated as empty and gets the card layout without a barcode.
        val barcodeString = ticket.barcode ?: ""
        val barcodeFormatString = ticket.productDetails?.barcodeFormat
        // With a root and no attach flag, inflate attaches the layout and returns the root itself,
        // so later lookups search the whole container.
        val view = if (barcodeString.isEmpty()) {
            layoutInflater.inflate(R.layout.card_view_ticket_no_barcode, root)
        } else {
            // This layout match ignores case, like the format choice below.
            when {
                // A null format fails both comparisons and falls through to the linear barcode
                // layout. For example, "qr" selects the QR layout and "Code128" selects the
                // barcode layout.
                barcodeFormatString.equals("QR_CODE", true)
                        || barcodeFormatString.equals("QR", true) -> layoutInflater.inflate(R.layout.card_view_ticket_qrcode, root)
                else -> layoutInflater.inflate(R.layout.card_view_ticket_barcode, root)
            }
        }
        val ticketContainer = view.findViewById<View>(R.id.ticket_container)
        val ticketIcon = view.findViewById<ImageView>(R.id.ticket_icon)
        val ticketDisplayNameView = view.findViewById<TextView>(R.id.ticket_display_name)
        val context = requireContext()
        TicketDisplayUtil.setTicketStyle(context, ticket, ticketContainer, ticketIcon, true, ticketDisplayNameView)

        if (barcodeString.isNotEmpty()) {
            ticketBarcodeImage = view.findViewById(R.id.ticket_barcode)

            // Nullable because the inflated card may not contain a number label.
            val ticketNumberLabel: TextView? = view.findViewById(R.id.ticket_number)
            ticketNumberLabel?.setTextColor(TicketDisplayUtil.getTextColorInt(context, ticket))
            ticketNumberLabel?.text = barcodeString

            // Any failure while rendering the barcode is only printed. The image stays empty, but
            // it still gets the full-screen click listener.
            try {
                // Mapping examples: null gives ITF, "code_128" gives CODE_128, and an unlisted
                // value such as "EAN13" falls back to ITF.
                val barcodeFormat = when (barcodeFormatString) {
                    null -> BarcodeFormat.ITF
                    else -> when {
                        barcodeFormatString.equals("QR_CODE", true)
                                || barcodeFormatString.equals("QR", true) -> BarcodeFormat.QR_CODE
                        barcodeFormatString.equals("ITF", true) -> BarcodeFormat.ITF
                        barcodeFormatString.equals("CODE128", true)
                                || barcodeFormatString.equals("CODE_128", true) -> BarcodeFormat.CODE_128
                        else -> BarcodeFormat.ITF
                    }
                }
                BarcodeUtil.inflateBarcodeImage(ticketBarcodeImage, barcodeString, barcodeFormat)
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            ticketBarcodeImage.setOnClickListener {
                ticketsViewModel.viewTicketBarcodeFullScreen(ticket)
            }
        }

        // Prev/Next ticket selector
        with(layoutInflater.inflate(R.layout.ticket_details_selector_view, root)) {
            // The selector is inflated into the same root and is appended after the ticket card.
            this.findViewById<ImageView>(R.id.previous_ticket_selector)
                    .setOnClickListener { ticketsViewModel.viewPreviousTicket() }
            this.findViewById<ImageView>(R.id.next_ticket_selector)
                    .setOnClickListener { ticketsViewModel.viewNextTicket() }
        }
    }

    private fun inflateTicketDetails(root: ViewGroup) {
        detailsInfoContainer = root.findViewById(R.id.ticket_details_info_container)
        // A null URL also passes this check; displayRedemptionInfo then skips null and blank
        // values.
        if (ticket.redemptionUrl != "") {
            displayRedemptionInfo()
        }

        // Display ticketholder photo
        if (requirePhoto) {
            // The photo row is added to detailsInfoContainer before the loop below, so it appears
            // above the detail rows.
            displayPassHolderPhoto(ticket.ticketholderName)
            // The result arrives asynchronously through photoPassObserver.
            getPhoto()
        }

        // Display Ticket Details
        TicketDisplayUtil.getDetailItems(requireContext(), ticket, requirePhoto).forEach { detailItem ->
            with(this@TicketDetailsFragment.layoutInflater.inflate(R.layout.ticket_details_item, root, false)) {
                val label = this.findViewById<TextView>(R.id.detail_label)
                val value = this.findViewById<TextView>(R.id.detail_value)

                label.text = detailItem.label
                // displayValue may contain markup, which is rendered as styled text.
                value.text = Html.fromHtml(detailItem.displayValue)

                // Each row was inflated without being attached, so it is added here to
                // detailsInfoContainer rather than to root.
                detailsInfoContainer.addView(this)
            }
        }

        // The delete option stays in its layout's default state unless this resource flag is true.
        if (resources.getBoolean(R.bool.isDeleteTicketEnabled)) {
            val deleteTicketView = requireView().findViewById<TextView>(R.id.delete_ticket)
            val deleteTicketOption = requireView().findViewById<LinearLayout>(R.id.delete_option)
            deleteTicketOption.visibility = View.VISIBLE
            deleteTicketView.setOnClickListener {
                // The whole ticket is stored in the shared view model, while the tooltip itself
                // receives only the ticket id.
                ticketsViewModel.setTicket(ticket)
                val tooltipFragment = TooltipDeleteTicketFragment.newInstance(ticket.ticketId)
                tooltipFragment.show(requireActivity().supportFragmentManager, tooltipFragment.tag)
            }
        }
    }

    private fun getPhoto() {
        // photoRef was checked for null when requirePhoto was computed, and ticket is not
        // reassigned, so the assertion below holds whenever this guard passes.
        if (requirePhoto) {
            val photoRef = ticket.ticketHolderDetails?.photoRef!!
            ticketsDetailsViewModel.getPhotoPass(photoRef)
        }
    }

    /**
     * A null or empty result shows the take-photo prompt. The literal error marker opens a dialog,
     * and any other value is treated as an image URL.
     */
    private val photoPassObserver = EventObserver<String> { result ->
        if (result.isNullOrEmpty()) {
            displayPassHolderTakePhoto()
        } else {
            result.let { url ->
                if (url == "GET_PHOTO_PASS_ERROR") {
                    // The listener does nothing; pressing the positive button simply dismisses the
                    // dialog.
                    val callback = DialogInterface.OnClickListener { dialog, which -> }
                    AlertDialog.Builder(activity)
                            .setMessage(R.string.add_pass_photo_error_get)
                            .setPositiveButton(R.string.add_pass_photo_ok, callback)
                            .show().apply {
                                // Touching outside does not dismiss the dialog; only the button or
                                // back does.
                                setCanceledOnTouchOutside(false)
                            }
                } else {
                    displayPhoto(url)
                }
            }
        }
    }

    private fun displayPhoto(photoPassUrl: String) {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { activity ->
            val placeholderDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_img_placeholder_profile)
            val photoImageView = requireView().findViewById<ImageView>(R.id.add_pass_photo_iv)
            photoImageView?.let {
                ImageUtils.loadRoundedImage(activity, photoPassUrl, it, placeholderDrawable!!, R.drawable.ic_img_placeholder_profile)
                val photoNav = requireView().findViewById<TextView>(R.id.add_pass_photo_nav)
                photoNav.visibility = View.GONE
                // Once a photo is shown, tapping the image no longer opens the add-photo sheet,
                // and the prompt label is hidden.
                it.setOnClickListener(null) // not clickable any longer
            }
        }
    }

    private fun displayPassHolderPhoto(ticketholderName: String?) {
        // The fragment container is passed only to supply layout parameters. The row is attached
        // to detailsInfoContainer on the next line.
        val viewIt = layoutInflater.inflate(
                R.layout.ticket_take_photo_item,
                requireView().findViewById(R.id.ticket_details_fragment_container),
                false)

        detailsInfoContainer.addView(viewIt)
        // The lookup runs after the row is added, so guest_name_tv is found in it. A null name
        // leaves the layout's default text.
        ticketholderName?.let {
            val guestNameText = requireView().findViewById<TextView>(R.id.guest_name_tv)
            guestNameText.text = it
        }
    }

    /**
     * Shows a placeholder circle and makes both the image and the prompt label open the add-photo
     * sheet.
     */
    private fun displayPassHolderTakePhoto() {
        requireView().findViewById<ImageView>(R.id.add_pass_photo_iv)?.let { imageView ->
            imageView.setImageResource(R.drawable.circle)
        }
        requireView().findViewById<ImageView>(R.id.add_pass_photo_iv)?.setOnClickListener {
            openAddBottomSheetDialogFragment()
        }
        requireView().findViewById<TextView>(R.id.add_pass_photo_nav)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.add_pass_photo_nav)?.setOnClickListener {
            openAddBottomSheetDialogFragment()
        }
    }

    private fun openAddBottomSheetDialogFragment() {
        // The tap is reported before the sheet opens. The photo reference passed to the sheet may
        // be null.
        ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.PassPhotoUploadAction.AddPassPhotoTapped)
        AddPassPhotoBottomSheetDialogFragment.newInstance(ticket.ticketHolderDetails?.photoRef).show(
                requireActivity().supportFragmentManager,
                "AddPassPhotoBottomS")
    }

    /**
     * Only a true value triggers a re-fetch; false is ignored.
     */
    private val isSuccessUploadObserver = Observer<Boolean> { uploadSuccessful ->
        if (uploadSuccessful) {
            getPhoto()
        }
    }

    private fun displayRedemptionInfo() {
        val container = requireView().findViewById<LinearLayout>(R.id.ticket_details_redemption_container)
        val linkTextView = requireView().findViewById<TextView>(R.id.ticket_details_redemption_link)
        // The container becomes visible only for a non-null, non-blank URL.
        ticket.redemptionUrl?.let { url ->
            if (url.isNotBlank()) {
                linkTextView.text = url
                container.visibility = View.VISIBLE
                linkTextView.setOnClickListener {
                    ticketsViewModel.redemptionUrlSelected(url)
                }
            }
        }
    }

    companion object {
        const val TAG = "TicketDetailsFragment"
        /**
         * The arguments key used by both newInstance and onCreate.
         */
        private const val KEY_TICKET = "EXTRA_TICKET"

        fun newInstance(ticket: Te2Ticket) = TicketDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_TICKET, ticket)
            }
        }
    }
}
