/*
 * Runs the checkout screen for a single add-on, which it reads from the fragment arguments. Once
 * the fragment is resumed, it asks the activity-scoped view model to begin the purchase. In
 * onCreateView it observes that view model's LiveData: the buy-begin result builds the list
 * adapter and totals, the selected card enables the button, and device data is cached. The
 * complete-purchase button only acts when a card is selected and a buy-begin result is cached. Any
 * failure, from buyBegin or from the view model's error events, is shown in a dialog whose OK
 * button leaves the screen.
 */
package io.te2.qsmart.purchase

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.solleto.queueing.dto.QueueingBuyBeginResult
import com.solleto.queueing.dto.QueueingException
import com.example.qsmart.R
import com.example.qsmart.databinding.FragmentVqCheckoutListBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.getTotalPriceWithCurrency
import io.te2.qsmart.view.CheckoutAddOnsAdapter
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VqCheckoutFragment : Fragment() {
    private lateinit var addOn: AddOn
    /**
     * Set only by the buyBeginLiveData observer, including to null; while it is null a button
     * click launches a coroutine that does nothing.
     */
    private var queueingBuyBeginResult: QueueingBuyBeginResult? = null
    private var checkoutAddOnsAdapter: CheckoutAddOnsAdapter? = null
    /**
     * Cached from deviceDataLiveData and passed unchanged to onCompletePurchaseClicked, so it may
     * still be null at click time.
     */
    private var deviceData: String? = null

    private var _binding: FragmentVqCheckoutListBinding? = null
    /**
     * Non-null only after onCreateView assigns _binding; reading it before then throws
     * NullPointerException.
     */
    private val binding: FragmentVqCheckoutListBinding
        get() = _binding!!

    /**
     * activityViewModels returns the instance owned by the host activity, so its LiveData values
     * are shared with other fragments of that activity.
     */
    private val vqCheckoutViewModel: VqCheckoutViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is absent; newInstance is the path that stores it under
        // ARG_ADD_ON.
        addOn = requireArguments().getParcelable<AddOn>(ARG_ADD_ON)!!
        // launchWhenResumed holds buyBegin until the fragment first reaches the resumed state.
        lifecycleScope.launchWhenResumed {
            try {
                vqCheckoutViewModel.buyBegin(addOn)
            } catch (e: Exception) {
                e.printStackTrace()
                // A QueueingException with code 161 maps to the store-closed message and 162 to
                // sold-out; any other code, or any other exception type, gets the generic message.
                val errorCodeStringRes : Int = if (e is QueueingException) {
                    when (e.code) {
                        BuyResultCode.ShopClosed.value ->
                             R.string.virtual_queue_checkout_error_store_closed
                        BuyResultCode.SoldOut.value ->
                            R.string.virtual_queue_checkout_error_sold_out
                        else -> R.string.virtual_queue_checkout_error_generic
                    }
                } else {
                    R.string.virtual_queue_checkout_error_generic
                }

                displayErrorThenExit(activity, errorCodeStringRes)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVqCheckoutListBinding.inflate(inflater, container, false)
        // Sets the button state from the current value right away instead of waiting for the
        // observer's first delivery.
        binding.button2.isEnabled = vqCheckoutViewModel.selectedPaymentCardLiveData.value != null
        vqCheckoutViewModel.selectedPaymentCardLiveData.observe(viewLifecycleOwner) {
            binding.button2.isEnabled = it != null

            // Passes the selected card to the adapter, which the buy-begin observer below assigns
            // to the list.
            if (it != null) {
                (binding.list.adapter as CheckoutAddOnsAdapter).paymentCardDisplayText = it
            }
        }

        binding.button2.setOnClickListener {
            if (vqCheckoutViewModel.selectedPaymentCardLiveData.value != null) {
                // Disabled before launching so further taps can't start another purchase; only a
                // later change of the selected card re-enables it.
                binding.button2.isEnabled = false
                lifecycleScope.launch(Dispatchers.IO){
                    // Copied to a local so the null check and the call use the same value even if
                    // the observer replaces the field meanwhile.
                    val beginPurchase = queueingBuyBeginResult
                    if (beginPurchase != null) {
                        vqCheckoutViewModel.onCompletePurchaseClicked(beginPurchase, addOn, deviceData)
                    }
                }
            } else {
                Log.v(TAG, "Button clicked, but does not have purchase card")
            }
        }

        // A null result is stored too, which clears the cached result the button depends on.
        vqCheckoutViewModel.buyBeginLiveData.observe(viewLifecycleOwner) {
            queueingBuyBeginResult = it

            if (it != null) {
                lifecycleScope.launchWhenResumed {
                    val list = binding.list
                    list.layoutManager = LinearLayoutManager(list.context)
                    val currencyCode = QSmartModule.getCurrencyCode()
                    // The first callback starts adding a card with the client token from this
                    // buy-begin result; the second recomputes the total text from the add-on.
                    val addOnCheckoutsAdapter = CheckoutAddOnsAdapter(addOn, currencyCode, {
                        it.clientToken.let { clientToken ->
                            vqCheckoutViewModel.onAddPaymentCardClicked(addOn, clientToken)
                        }
                    }, {
                        lifecycleScope.launchWhenResumed {
                            binding.purchaseTotalTextView.text = addOn.getTotalPriceWithCurrency(
                                currencyCode
                            )
                        }
                    })
                    checkoutAddOnsAdapter = addOnCheckoutsAdapter
                    list.adapter = addOnCheckoutsAdapter
                    // All three amounts come from the buy-begin result, and the total text below
                    // uses its amount field.
                    addOnCheckoutsAdapter.salesTaxDouble = it.tax
                    addOnCheckoutsAdapter.subtotalDouble = it.pretaxAmount
                    addOnCheckoutsAdapter.totalDouble = it.amount
                    binding.purchaseTotalTextView.text =
                        QSmartModule.getPriceWithCurrency(currencyCode, it.amount)
                }
            }
        }

        vqCheckoutViewModel.deviceDataLiveData.observe(viewLifecycleOwner) {
            deviceData = it
        }

        vqCheckoutViewModel.progressBarVisibleLiveData.observe(viewLifecycleOwner) {
            // Shows the progress bar for true and removes it from layout for false.
            binding.mainProgressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        vqCheckoutViewModel.errorLiveData.observe(viewLifecycleOwner, EventObserver {
            // Only ShopClosed gets a specific message; every other BuyDoneResultCode falls back to
            // the generic one.
            val errorCodeStringRes = when (it) {
                BuyDoneResultCode.ShopClosed ->
                    R.string.virtual_queue_checkout_error_store_closed
                else -> R.string.virtual_queue_checkout_error_generic
            }

            displayErrorThenExit(activity, errorCodeStringRes)
        })

        return binding.root
    }

    private fun displayErrorThenExit(activity: FragmentActivity?, messageStringRes : Int) {
        // Does nothing when the fragment has no activity, so no dialog appears after detachment.
        activity?.run {
            MaterialAlertDialogBuilder(this, R.style.QSmartAlertDialogTheme)
                .setMessage(resources.getString(messageStringRes))
                .setPositiveButton(resources.getString(R.string.virtual_queue_checkout_okay)) {
                        // isVisible is the fragment's own property, so the activity only goes back
                        // if the fragment is still showing when OK is tapped.
                        _, _ -> if (isVisible) onBackPressed()
                }
                .create().show()
        }
    }

    companion object {
        const val ARG_ADD_ON = "add-on"
        const val TAG = "VqCheckoutFragment"

        /**
         * Use this factory method to create a new instance of
         * [VqCheckoutFragment]
         * @param addOn the add-on that buy operations will be performed on
         * @return A new instance of fragment VqCheckoutFragment
         */
        @JvmStatic
        fun newInstance(addOn: AddOn) =
            VqCheckoutFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ADD_ON, addOn)
                }
            }

        /**
         * Values are compared with QueueingException.code in onCreate, where only ShopClosed and
         * SoldOut pick a specific message.
         */
        enum class BuyResultCode(val value: Int) {
            Success(0),
            RegisterFailed(150),
            LogOnFailed(151),
            ShopDisabled(160),
            ShopClosed(161),
            SoldOut(162),
            CannotMakeReservations(163),
            InvalidArguments(200),
            InvalidCredentials(201),
            Error(202),
            AlreadyHasActiveSession(203),
            CustomerHasNoStoredCard(204),
            UnknownCardToken(205),
            InvalidTicket(206),
            TicketsRequired(207),
            InvalidBasket(208),
            WrongPrice(209),
            AddonUnavailable(211),
            PrismSession(212),
            NoLocationProvdided(213),
            TooFarFromPark(214),
            NoPasscode(215),
            InvalidDevice(216),
            ExceedsMaxGuests(217)
        }

        /**
         * Used by the errorLiveData observer; UnknownErrorCode takes its number from the
         * QueueingException constant.
         */
        enum class BuyDoneResultCode(val value: Int) {
            Success(0),
            NoPendingPurchase(10),
            NotPaid(11),
            ValidationError(12),
            ShopClosed(13),
            DayMismatch(14),
            PaymentPending(15),
            NotCancelled(16),
            InvalidArguments(200),
            InvalidCredentials(201),
            UnknownErrorCode(QueueingException.UNKNOWN_ERROR_CODE)
        }
    }


}
