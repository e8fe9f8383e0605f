/*
 * Loads one order by the id in its arguments and writes it into two text views. The title holds
 * the order number and place; the body has one line per item, with the total last. The suspend
 * call to CommerceRepository runs in the view lifecycle's coroutine scope, so it is cancelled when
 * the view is destroyed.
 */
package te2.io.commerce.foodandbeverage.orderhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceRepository
import te2.io.commerce.R
import te2.io.commerce.util.FoodAndBevUtil

/**
 * A completed order as the server keeps it: number, place, lines and total.
 */
class OrderHistoryDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_history_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument gives an empty id rather than throwing.
        val orderId = requireArguments().getString(ARG_ORDER_ID, "")
        val title = view.findViewById<TextView>(R.id.order_history_detail_title)
        val body = view.findViewById<TextView>(R.id.order_history_detail_items)
        viewLifecycleOwner.lifecycleScope.launch {
            // Any exception is printed and handled as if no order came back.
            val order = try {
                CommerceRepository.getOrder(orderId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // With no order, the title shows the processing-problem message and the body keeps its
            // layout text.
            if (order == null) {
                title.setText(R.string.message_problem_processing_order)
                return@launch
            }
            // Prefers the number shown to the guest and falls back to the internal order id.
            title.text = getString(R.string.food_and_bev_order_history_detail_title,
                order.externalOrderId ?: order.orderId, order.poiName ?: "")
            // Each line's price is the unit price times the quantity, e.g. 2 × 4.50 formats 9.0.
            // The third format argument is left empty. Lines are joined by newlines, with the
            // total as the last line.
            body.text = (order.items.map { getString(R.string.food_and_bev_cart_line, it.quantity, it.name, "",
                FoodAndBevUtil.formatPrice(it.price * it.quantity)) } +
                    getString(R.string.food_and_bev_total, FoodAndBevUtil.formatPrice(order.total))).joinToString("\n")
        }
    }

    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"

        fun newInstance(orderId: String) = OrderHistoryDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_ORDER_ID, orderId) }
        }
    }
}
