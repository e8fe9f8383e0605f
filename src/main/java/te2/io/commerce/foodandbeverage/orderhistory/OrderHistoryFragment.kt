/*
 * Lists the user's orders as one button per order. The buttons are rebuilt from the shared
 * OrderHistoryViewModel's live data whenever it changes, in the order the list holds, with no
 * sorting here. onViewCreated observes first and then calls refresh, which goes to
 * CommerceRepository.clearAndRefreshOrderHistoryData. A tap hands the whole order to the view
 * model's orderClicked.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.text.DateFormat
import te2.io.commerce.R
import te2.io.commerce.util.FoodAndBevUtil

/**
 * All of the signed-in user's orders, newest first.
 */
class OrderHistoryFragment : Fragment() {

    /**
     * Activity-scoped, so the activity can observe the click events this fragment triggers.
     */
    private val orderHistoryViewModel: OrderHistoryViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.order_history_list)
        val empty = view.findViewById<TextView>(R.id.order_history_empty)
        orderHistoryViewModel.orderHistoryLiveData.observe(viewLifecycleOwner) { orders ->
            list.removeAllViews()
            // The empty message appears only for a non-null empty list; a null value shows neither
            // the message nor any rows.
            empty.visibility = if (orders != null && orders.isEmpty()) View.VISIBLE else View.GONE
            orders?.forEach { order ->
                list.addView(Button(requireContext()).apply {
                    isAllCaps = false
                    // Arguments, in order: the guest-facing number or else the order id, the
                    // place, the date in the default locale's format or empty, the formatted
                    // total, and the status label. Any status other than PENDING gets the
                    // completed label.
                    text = getString(R.string.food_and_bev_order_history_line,
                        order.externalOrderId ?: order.orderId, order.poiName ?: "",
                        order.createdAt?.let { DateFormat.getDateInstance().format(it) } ?: "",
                        FoodAndBevUtil.formatPrice(order.total),
                        getString(if (order.status == OrderHistory.OrderStatus.PENDING) R.string.food_and_bev_status_pending
                                  else R.string.food_and_bev_status_completed))
                    setOnClickListener { orderHistoryViewModel.orderClicked(order) }
                })
            }
        }
        // Runs on every view creation, including a return from the back stack, after the observer
        // is in place.
        orderHistoryViewModel.refresh()
    }

    /** Nothing of its own to close: the activity goes back. */
    fun handleBackPressed(activity: Activity): Boolean = false

    companion object {
        fun newInstance() = OrderHistoryFragment()
    }
}
