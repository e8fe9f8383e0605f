/*
 * Shows a placed order's number, its pick-up details from
 * FoodAndBevOrderCompleteFragment.bindPickUp, and its state. The arguments decide whether the
 * screen starts as ready and whether the id came from order history. While the order is pending,
 * the check-in button sends an order id to the view model. A non-null check-in response hides the
 * button and shows the ready text, and an estimated time adds a ready-in phrase. The id sent is
 * the argument id from history, otherwise CommerceRepository.orderId, or the id the view model
 * loads from preferences.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * A theme park order: pending until the guest taps "I'm here" at the pick-up place, then ready in
 * the kitchen's preparation time.
 */
class FoodAndBevCheckinOrderCompleteFragment : Fragment() {

    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    /**
     * Filled by the orderIdOrExternalIdLiveData observer. It stays empty until then, or when the
     * pair's first value is null.
     */
    private var storedOrderId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_and_bev_order_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val orderId = args.getString(ARG_ORDER_ID, "")
        val fromHistory = args.getBoolean(ARG_FROM_HISTORY)
        // The place goes in the status line (bindPickUp); the order's state and its time below it
        val state = view.findViewById<TextView>(R.id.order_complete_prep_time)
        // Set when an estimated time arrives; while it is null, only the ready text is shown.
        var readyIn: String? = null
        val checkin = view.findViewById<View>(R.id.order_complete_checkin_button)
        // From history the order's own id is given; the guest knows it by its number
        val number = if (fromHistory) CommerceRepository.orderHistoryLiveData.value?.find { it.orderId == orderId }?.externalOrderId else null
        // Falls back to the given id when the screen is not opened from history or when no history
        // entry matches.
        view.findViewById<TextView>(R.id.order_complete_number).text = getString(R.string.food_and_bev_order_number, number ?: orderId)
        FoodAndBevOrderCompleteFragment.bindPickUp(this, view, foodAndBevViewModel)

        fun showReady() {
            checkin.visibility = View.GONE
            // listOfNotNull drops a missing time. With readyIn set, the ready text and the
            // ready-in phrase are joined by one space.
            state.text = listOfNotNull(getString(R.string.food_and_bev_order_ready), readyIn).joinToString(" ")
        }
        if (args.getBoolean(ARG_READY)) {
            showReady()
            foodAndBevViewModel.reportOrderCheckInScreenDisplayed()
        } else {
            checkin.visibility = View.VISIBLE
            state.setText(R.string.food_and_bev_order_pending_description)
            foodAndBevViewModel.reportOrderPendingScreenDisplayed()
        }
        // The order's own id: from history it is the one given; otherwise the one just placed,
        // or the one kept on disk after a restart
        foodAndBevViewModel.orderIdOrExternalIdLiveData.observe(viewLifecycleOwner) { storedOrderId = it.first ?: "" }
        foodAndBevViewModel.getOrderIdFromPreferences()
        foodAndBevViewModel.getOrderNumberFromPreferences()
        checkin.setOnClickListener {
            checkin.isEnabled = false
            // From history the argument id is used; otherwise CommerceRepository.orderId, or
            // storedOrderId when that is empty. The button is disabled first, so the request is
            // not sent twice.
            foodAndBevViewModel.checkinOrder(if (fromHistory) orderId else CommerceRepository.orderId.ifEmpty { storedOrderId })
        }
        foodAndBevViewModel.checkinResponseLiveData.observe(viewLifecycleOwner) { response ->
            checkin.isEnabled = true
            // The button is enabled again on any response, but only a non-null response marks the
            // order ready.
            if (response != null) {
                showReady()
                foodAndBevViewModel.reportCheckinOrderSuccess()
            }
        }
        foodAndBevViewModel.checkinResponseEstimatedTimeInMinutesLiveData.observe(viewLifecycleOwner) { minutes ->
            readyIn = getString(R.string.food_and_bev_ready_in, minutes)
            // A time that arrives while the order is pending is kept, and it is shown once
            // showReady hides the button.
            if (checkin.visibility != View.VISIBLE) showReady()
        }
        foodAndBevViewModel.foodAndBevErrorCode422.observe(viewLifecycleOwner, EventObserver {
            checkin.isEnabled = true
            // A refused check-in replaces the state line with the refusal text and leaves the
            // button usable.
            state.setText(R.string.food_and_bev_order_refused)
        })
    }

    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"
        private const val ARG_READY = "ARG_READY"
        private const val ARG_FROM_HISTORY = "ARG_FROM_HISTORY"

        /**
         * The id, the ready flag and the history flag travel in the arguments, so they survive the
         * fragment being recreated.
         */
        fun newInstance(orderId: String, isOrderReadyForPickUp: Boolean, isComingFromOrderHistory: Boolean) =
            FoodAndBevCheckinOrderCompleteFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORDER_ID, orderId)
                    putBoolean(ARG_READY, isOrderReadyForPickUp)
                    putBoolean(ARG_FROM_HISTORY, isComingFromOrderHistory)
                }
            }
    }
}
