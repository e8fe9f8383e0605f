/*
 * Renders the cart from FoodAndBevCartViewModel. Each line shows an item with its checked required
 * options and extras, plus edit and remove buttons tied to its position. The screen also shows the
 * subtotal from Cart.cartSum and the applied discount code. Checkout disables its button and asks
 * FoodAndBeverageViewModel to create the order. The button is enabled again when the created
 * event, a 422 event or an ephemeral-key error arrives, and only a successful creation moves on to
 * billing.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.Cart
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.util.FoodAndBevUtil
import te2.io.commerce.viewmodel.FoodAndBevCartViewModel
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * "Your order": the cart's lines to edit or remove, the discount, and checkout, which has the
 * server create the order and compute its total.
 */
class FoodAndBevCartOrderFragment : Fragment() {

    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    private val cartViewModel: FoodAndBevCartViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_and_bev_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val checkout = view.findViewById<Button>(R.id.cart_checkout_button)
        cartViewModel.cartItemsLiveData.observe(viewLifecycleOwner) { items ->
            val list = view.findViewById<LinearLayout>(R.id.cart_item_list)
            list.removeAllViews()
            // Lines are rebuilt in list order, so each line's index is the position the edit and
            // remove calls pass to the cart view model.
            items.forEachIndexed { index, item -> list.addView(cartLine(list, index, item)) }
            view.findViewById<TextView>(R.id.cart_subtotal).apply {
                text = getString(R.string.food_and_bev_subtotal, FoodAndBevUtil.formatPrice(Cart.cartSum()))
                visibility = if (foodAndBevViewModel.isFoodAndBeverageShowSubtotal) View.VISIBLE else View.GONE
            }
            view.findViewById<TextView>(R.id.cart_discount).text =
                Cart.discountCode?.let { getString(R.string.food_and_bev_discount_applied, it) }
            // Checkout is allowed only with at least one item, and this is recomputed on every
            // emission.
            checkout.isEnabled = items.isNotEmpty()
        }
        view.findViewById<View>(R.id.cart_apply_discount_button).apply {
            visibility = if (foodAndBevViewModel.isFoodAndBeverageDiscountsEnabled) View.VISIBLE else View.GONE
            setOnClickListener {
                // Both view model calls run on each tap, in this order.
                foodAndBevViewModel.seasonPassholderDiscountTapped()
                foodAndBevViewModel.continueToApplyDiscount()
            }
        }
        checkout.setOnClickListener {
            // The button is disabled at once, so repeated taps do not start several orders while
            // the first is pending.
            checkout.isEnabled = false
            foodAndBevViewModel.createFoodAndBevOrder()
        }
        foodAndBevViewModel.foodAndBevOrderCreated.observe(viewLifecycleOwner, EventObserver { created ->
            checkout.isEnabled = true
            if (created) foodAndBevViewModel.continueToBillingTapped() else showError(R.string.message_problem_processing_order)
        })
        foodAndBevViewModel.foodAndBevErrorCode422.observe(viewLifecycleOwner, EventObserver {
            checkout.isEnabled = true
            showError(R.string.food_and_bev_order_refused)
        })
        foodAndBevViewModel.ephemeralKeyErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            checkout.isEnabled = true
            showError(R.string.message_problem_processing_order)
        })
    }

    private fun cartLine(parent: ViewGroup, index: Int, item: CreateOrderProductData): View =
        layoutInflater.inflate(R.layout.item_cart_line, parent, false).apply {
            // Checked required options come first, then checked extras, joined with commas; for
            // example, Large and Cheese give "Large, Cheese".
            val choices = item.requiredModifiers.flatMap { m -> m.optionData.filter { it.isChecked }.map { it.name } } +
                    item.customizeItems.flatMap { s -> s.items.filter { it.isChecked }.map { it.name } }
            findViewById<TextView>(R.id.cart_line_text).text = getString(R.string.food_and_bev_cart_line,
                item.currentCount, item.name, choices.joinToString(", "), FoodAndBevUtil.formatPrice(item.unitPrice * item.currentCount))
            findViewById<View>(R.id.cart_line_edit_button).setOnClickListener { cartViewModel.editItem(index) }
            findViewById<View>(R.id.cart_line_remove_button).setOnClickListener { cartViewModel.removeItem(index) }
        }

    private fun showError(message: Int) {
        AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
    }

    companion object {
        fun newInstance() = FoodAndBevCartOrderFragment()
    }
}
