/*
 * A full-screen dialog where the user picks how many guests to transfer and enters a recipient
 * email, then transfers a virtual-queue session through the activity-scoped view model. The
 * counter is kept between one and the FastTrackView's guestCount. Pressing the button checks the
 * email and makes a first transferSession call with true as its last argument. Only a non-null
 * response from that call sends a confirmation modal to the view model, and confirming the modal
 * makes a second call with false. Coroutines run on the main dispatcher under one Job whose
 * children are cancelled when the view is destroyed.
 */
package io.te2.defaults.views

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.util.KeyboardUtils
import com.renvodex.te2.core.view.SnackNotificationBar
import io.te2.defaults.R
import io.te2.defaults.databinding.VqSessionTransferDialogBinding
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import com.example.qsmart.R as QsmartR

class VQSessionTransferDialog : DialogFragment(), CoroutineScope {

    companion object {
        /**
         * The session is kept in a field rather than in the arguments Bundle, so it exists only on
         * this instance and is lost if the framework recreates the fragment.
         */
        fun newInstance(fastTrackView: FastTrackView): VQSessionTransferDialog {
            val newInstance = VQSessionTransferDialog()
            newInstance.fastTrackView = fastTrackView
            return newInstance
        }
    }

    internal val viewModel: VirtualQueueManagementViewModel by activityViewModels()
    private lateinit var binding: VqSessionTransferDialogBinding
    /**
     * Lower bound of the counter; currentCount starts here, and maxCount is replaced by guestCount
     * in initCounter.
     */
    private val minCount = 1
    var maxCount = 1
    var currentCount = minCount
    /**
     * Parent of every coroutine launched from this fragment. cancelChildren leaves the job itself
     * active, so coroutines launched after a view is recreated still run.
     */
    val job: CompletableJob = Job()

    private lateinit var fastTrackView: FastTrackView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = VqSessionTransferDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An instance recreated by the framework has no session, so it closes instead.
        if (!::fastTrackView.isInitialized) {
            dismiss()
            return
        }
        initViews()
    }

    override fun onDestroyView() {
        // Cancelling before super stops pending transfer coroutines from touching binding after
        // the view is gone.
        job.cancelChildren()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // Outside taps do not close the dialog, so the toolbar navigation and a successful
        // transfer are the ways out shown here.
        this.dialog?.setCanceledOnTouchOutside(false)
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialogTheme
    }

    private fun initViews() {
        // Must run before the description is set, because it assigns the maxCount that the
        // description shows.
        initCounter(fastTrackView.guestCount)
        val transferError = getString(R.string.virtual_queue_transfer_session_error_message)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Set up the views
        binding.vqTransferDescriptionTv.text =
            getString(R.string.virtual_queue_transfer_session_desc_1, maxCount)

        binding.vqTransferCtaButton.setOnClickListener {
            // The bar is shown before validation, so every branch below has to hide it again or
            // dismiss.
            binding.vqTransferProgressBar.visibility = View.VISIBLE
            KeyboardUtils.hideSoftKeyboard(context, view)
            val toEmail = binding.vqTransferEmailLayout.value

            // An address that does not match Android's EMAIL_ADDRESS pattern only sets a field
            // error, and no request is made.
            if (toEmail.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(toEmail).matches()) {
                // confirmation modal; confirming performs the actual transfer
                val errorPopupDTO = BasicModalDTO(
                    getString(R.string.virtual_queue_transfer_session_modal_title),
                    getString(
                        R.string.virtual_queue_transfer_session_modal_desc,
                        currentCount.toString(),
                        toEmail
                    ),
                    getString(R.string.virtual_queue_transfer_now_cta),
                    getString(R.string.cancel),
                    {
                        // Runs only when the modal is confirmed. It is launched in this scope, so
                        // it is cancelled if the view is destroyed first.
                        launch {
                            binding.vqTransferProgressBar.visibility = View.VISIBLE
                            // The service takes the guests who stay in this session, so maxCount
                            // minus the picked count is sent. With guestCount 4 and 1 picked, 3 is sent.
                            val response = viewModel.transferSession(toEmail, maxCount - currentCount, false)
                            // A null response keeps the dialog open with a snackbar, so the user
                            // can retry.
                            if (response != null) {
                                dismiss()
                                viewModel.successfullyTransfer(
                                    getString(R.string.virtual_queue_transfer_session_success_message)
                                )
                            } else {
                                binding.vqTransferProgressBar.visibility = View.GONE
                                SnackNotificationBar({}, {}).show(binding.vqTransferLayout, transferError)
                            }
                        }
                    })

                // Both calls send the same number. With guestCount 3 and all 3 picked, 0 is sent.
                launch {
                    val response = viewModel.transferSession(toEmail, maxCount - currentCount, true)
                    if (response != null) {
                        binding.vqTransferProgressBar.visibility = View.GONE
                        viewModel.transferSessionClicked(errorPopupDTO)
                    } else {
                        binding.vqTransferProgressBar.visibility = View.GONE
                        SnackNotificationBar({}, {}).show(binding.vqTransferLayout, transferError)
                    }
                }
            } else {
                binding.vqTransferProgressBar.visibility = View.GONE
                binding.vqTransferEmailLayout.error = getString(R.string.te2_user_error_required_email)
            }
        }
    }

    private fun initCounter(count: Int) {
        maxCount = count
        binding.vqmOptionPlusTv.setOnClickListener {
            // The plus button is enabled only while currentCount is below maxCount, and
            // setButtonStatus runs after every change. Together they keep the count within
            // minCount..maxCount.
            currentCount += 1

            binding.vqmCounterTv.text = it.context.getString(
                QsmartR.string.virtual_queue_management_no_reservation_count_quantity_picker,
                currentCount,
                maxCount
            )

            setButtonStatus()
        }

        binding.vqmOptionMinusTv.setOnClickListener {
            // Minus is disabled at minCount, so the count cannot go below 1. With guestCount 1,
            // both buttons stay disabled.
            currentCount -= 1

            binding.vqmCounterTv.text = it.context
                .getString(
                    QsmartR.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, maxCount
                )

            setButtonStatus()
        }

        // setting default state
        setButtonStatus()
        // Sets the initial label, since the click listeners only update it after a change.
        binding.vqmCounterTv.text = binding.vqmCounterTv.context.getString(
            QsmartR.string.virtual_queue_management_no_reservation_count_quantity_picker,
            currentCount,
            maxCount
        )
    }

    /**
     * Disabled buttons are dimmed to alpha 76 of 255. For example, with maxCount 4 and
     * currentCount 4, plus is dimmed and disabled while minus stays enabled.
     */
    internal fun setButtonStatus() {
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
     * The main dispatcher lets coroutines update binding directly after the suspend calls to
     * transferSession return.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
}
