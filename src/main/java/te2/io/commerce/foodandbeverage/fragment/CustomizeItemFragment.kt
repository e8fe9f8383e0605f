/*
 * Builds the customize screen for the product whose id is in the arguments. Each required modifier
 * becomes a radio group, the extra sections become checkboxes, and the screen also has a
 * special-request field, a quantity stepper and an apply button. On start the fragment asks the
 * view model to load the product from the cart or the menu, reports the screen and checks the menu
 * hours again. The product then arrives on createOrderProductSelectedLiveData and the extras on
 * modifiedCustomItemsInOrderLiveData. Edits change the product's option objects in place and are
 * reported through createOrderProductOptionsModified. Apply hands the id and its origin back to
 * the view model. handleBackPressed asks before changes are discarded.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.livedata.EventObserver
import te2.io.commerce.Cart
import te2.io.commerce.R
import te2.io.commerce.foodandbeverage.model.CreateOrderProductData
import te2.io.commerce.foodandbeverage.model.CustomizeSection
import te2.io.commerce.util.FoodAndBevUtil
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * One dish made to the guest's wish: its required choices, optional extras (up to each section's
 * maximum), a special request and the quantity; "Apply to order" puts it in the cart.
 */
class CustomizeItemFragment : Fragment() {

    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()
    /**
     * requireArguments throws when the fragment has no arguments; a missing key gives an empty id.
     */
    private val productId: String get() = requireArguments().getString(ARG_PRODUCT_ID, "")
    private val isComingFromCart: Boolean get() = requireArguments().getBoolean(ARG_FROM_CART)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_customize_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sections = view.findViewById<LinearLayout>(R.id.customize_item_sections)
        // Two fixed containers keep the required choices above the extras, because each observer
        // clears and refills only its own container.
        val requiredGroups = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val extras = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        sections.addView(requiredGroups)
        sections.addView(extras)

        // A null product is ignored, and the screen keeps what it last showed.
        foodAndBevViewModel.createOrderProductSelectedLiveData.observe(viewLifecycleOwner) { product ->
            product ?: return@observe
            view.findViewById<TextView>(R.id.customize_item_name).text = product.name
            view.findViewById<TextView>(R.id.customize_item_description).text = product.description
            showCount(view, product)
            showRequiredChoices(requiredGroups, product)
            // The listeners are attached again on each emission, so they always act on the latest
            // product object.
            view.findViewById<View>(R.id.customize_item_minus_button).setOnClickListener { changeCount(view, product, -1) }
            view.findViewById<View>(R.id.customize_item_plus_button).setOnClickListener { changeCount(view, product, 1) }
        }
        // The extras are redrawn on every emission from the event's content, read with peekContent
        // rather than through an EventObserver.
        foodAndBevViewModel.modifiedCustomItemsInOrderLiveData.observe(viewLifecycleOwner) { event ->
            showExtras(extras, event.peekContent())
        }
        view.findViewById<EditText>(R.id.customize_item_special_request).apply {
            // The text is set before the watcher is added, so filling the field does not send the
            // same text back to the view model. After that, each edit sends the whole text.
            setText(foodAndBevViewModel.specialRequestLiveData.value)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = foodAndBevViewModel.modifySpecialRequestToOrder(s.toString())
            })
        }
        view.findViewById<View>(R.id.customize_item_apply_button).setOnClickListener {
            // The view model receives the id and whether the dish came from the cart, and decides
            // from those how to apply it.
            foodAndBevViewModel.customizeApplyToOrderTapped(productId, isComingFromCart)
        }
        foodAndBevViewModel.noItemsAddedToOrderLiveData.observe(viewLifecycleOwner, EventObserver { (title, message) ->
            AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
        })

        // Asks for the product by id, from the cart line or from the menu according to
        // isComingFromCart. The results come back through the observers above.
        foodAndBevViewModel.getCustomItemsProductData(productId, isComingFromCart)
        foodAndBevViewModel.reportItemSelectionScreenDisplayed()
        foodAndBevViewModel.checkIsMenuHoursOpenFromCustomizeItem()
    }

    private fun showCount(view: View, product: CreateOrderProductData) {
        view.findViewById<TextView>(R.id.customize_item_count).text = product.currentCount.toString()
    }

    // The count and the choices are changed on the selected dish itself; the menu's copy follows
    private fun changeCount(view: View, product: CreateOrderProductData, step: Int) {
        // The count is clamped to 0..Cart.MAX_ITEMS. For example, minus at 0 leaves 0, and plus at
        // Cart.MAX_ITEMS leaves it at the maximum.
        product.currentCount = (product.currentCount + step).coerceIn(0, Cart.MAX_ITEMS)
        showCount(view, product)
        foodAndBevViewModel.createOrderProductOptionsModified(product)
    }

    private fun showRequiredChoices(container: LinearLayout, product: CreateOrderProductData) {
        container.removeAllViews()
        product.requiredModifiers.forEach { modifier ->
            container.addView(TextView(requireContext()).apply { text = modifier.name })
            container.addView(RadioGroup(requireContext()).apply {
                modifier.optionData.forEach { option ->
                    addView(RadioButton(requireContext()).apply {
                        // RadioGroup keeps one button checked by view id, so each button needs its
                        // own generated id.
                        id = View.generateViewId()
                        text = getString(R.string.food_and_bev_product_line, option.name, FoodAndBevUtil.formatPrice(option.price))
                        // The saved choice is set before the listener is attached, so drawing it
                        // does not report a change.
                        isChecked = option.isChecked
                        setOnCheckedChangeListener { _, checked ->
                            if (checked) {
                                // Identity comparison leaves only the tapped option checked within
                                // this modifier. For example, choosing the second of three sizes
                                // gives false, true, false.
                                modifier.optionData.forEach { it.isChecked = it === option }
                                foodAndBevViewModel.createOrderProductOptionsModified(product)
                            }
                        }
                    })
                }
            })
        }
    }

    // A section that reached its maximum takes no more extras until one is unchecked
    private fun showExtras(container: LinearLayout, sections: List<CustomizeSection>) {
        container.removeAllViews()
        sections.forEach { section ->
            container.addView(TextView(requireContext()).apply { text = section.name })
            section.items.forEach { option ->
                container.addView(CheckBox(requireContext()).apply {
                    text = getString(R.string.food_and_bev_product_line, option.name, FoodAndBevUtil.formatPrice(option.price))
                    isChecked = option.isChecked
                    isEnabled = option.isChecked || !section.isComplete
                    // The checkbox toggles itself on screen, but the model changes only through
                    // the view model, and the section is rebuilt on its next emission.
                    setOnClickListener { foodAndBevViewModel.modifyPossibleCustomizedItemToOrder(option) }
                })
            }
        }
    }

    /** Asks before changes are thrown away; true when the back press was taken here. */
    fun handleBackPressed(): Boolean {
        // Returns false when nothing changed, so the host handles back as usual. Otherwise the
        // dialog is shown and the press is consumed; only the positive button discards the
        // changes.
        if (!foodAndBevViewModel.isCustomizedItemListModified()) return false
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.food_and_bev_discard_changes)
            .setPositiveButton(R.string.food_and_bev_discard) { _, _ -> foodAndBevViewModel.discardChanges() }
            .setNegativeButton(R.string.cancel, null)
            .show()
        return true
    }

    companion object {
        private const val ARG_PRODUCT_ID = "ARG_PRODUCT_ID"
        private const val ARG_FROM_CART = "ARG_FROM_CART"

        /**
         * The id and origin are kept in the arguments, so they survive the fragment being
         * recreated.
         */
        fun newInstance(productId: String, isComingFromCart: Boolean) = CustomizeItemFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PRODUCT_ID, productId)
                putBoolean(ARG_FROM_CART, isComingFromCart)
            }
        }
    }
}
