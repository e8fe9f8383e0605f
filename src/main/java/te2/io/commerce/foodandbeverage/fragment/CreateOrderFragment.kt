/*
 * Shows the menu held in the shared FoodAndBeverageViewModel: category headings with their product
 * rows, a header text, an optional nutrition button and a location banner. A tap on a product goes
 * through tryOrder. While the banner shows a message, tryOrder sends the guest to the banner
 * action instead. Otherwise it records whether the guest wanted to customize and asks the view
 * model to check the menu hours. The answer arrives on menuClosedLiveData, and only then is the
 * dish opened for customizing or added with a count of one. The cart button reads Cart when the
 * view is created and again after each item-added event.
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
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The menu of the selected POI: its categories and dishes. A dish is added at once or opened to be
 * customized, once the menu is open now and the location check passes; then on to the cart.
 */
class CreateOrderFragment : Fragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity that ask for the same type
     * get this instance and its state.
     */
    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()

    // What the guest asked for while the menu hours were being checked
    private var customizeAfterHoursCheck = false
    /**
     * Holds the last banner message. While it is non-null, tryOrder sends product taps to the
     * banner action instead of ordering.
     */
    private var locationMessage: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val banner = view.findViewById<TextView>(R.id.create_order_location_banner)
        val cartButton = view.findViewById<Button>(R.id.create_order_view_cart_button)
        banner.setOnClickListener { foodAndBevViewModel.onLocationServicesVerifiactionBannerClicked() }
        cartButton.setOnClickListener { foodAndBevViewModel.continueToCartTapped() }
        updateCartButton(cartButton)

        foodAndBevViewModel.createOrderCategoryListLiveData.observe(viewLifecycleOwner) { categories ->
            val list = view.findViewById<LinearLayout>(R.id.create_order_category_list)
            // The list is cleared on each emission, so rows from an earlier menu do not pile up.
            list.removeAllViews()
            categories?.forEach { category ->
                list.addView(TextView(requireContext()).apply {
                    text = category.name
                    textSize = 18f
                    setPadding(0, 24, 0, 8)
                })
                // Each category's product rows follow its heading; a category with no products
                // leaves its heading on its own.
                category.products.forEach { product -> list.addView(productRow(list, product)) }
            }
        }
        foodAndBevViewModel.menuDynamicContentLiveData.observe(viewLifecycleOwner) { content ->
            view.findViewById<TextView>(R.id.create_order_header_text).text = content?.headerText
            view.findViewById<Button>(R.id.create_order_nutrition_button).apply {
                // The button is hidden when the link is null or empty, and its click acts only on
                // a non-null link.
                visibility = if (content?.nutritionLink.isNullOrEmpty()) View.GONE else View.VISIBLE
                setOnClickListener { content?.nutritionLink?.let { foodAndBevViewModel.openNutritionLink(it) } }
            }
        }
        foodAndBevViewModel.locationServicesVerificationMessageLiveData.observe(viewLifecycleOwner) { message ->
            locationMessage = message
            banner.text = message
            // A null message hides the banner and, through locationMessage, lets products be
            // ordered again.
            banner.visibility = if (message == null) View.GONE else View.VISIBLE
        }
        foodAndBevViewModel.itemAddedToCartLiveData.observe(viewLifecycleOwner, EventObserver { updateCartButton(cartButton) })
        foodAndBevViewModel.noItemsAddedToOrderLiveData.observe(viewLifecycleOwner, EventObserver { (title, message) ->
            AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.show()
        })
        // An open menu (no closed text) lets the dish waiting for the check go on
        foodAndBevViewModel.menuClosedLiveData.observe(viewLifecycleOwner, EventObserver { (closedText, product) ->
            if (closedText.isNullOrEmpty() && product != null) {
                // The flag set in tryOrder chooses the path. A plain add sends a copy marked
                // selected with a count of one, so the menu's own product object is not changed.
                if (customizeAfterHoursCheck) foodAndBevViewModel.customizeItemTapped(product.id)
                else foodAndBevViewModel.addProductToCart(product.copy(isSelected = true, currentCount = 1), false)
            }
        })

        // These run after every observer is registered: the screen is reported, and the location
        // check starts; its result comes back through the banner observer above.
        foodAndBevViewModel.createOrderScreenDisplayed()
        foodAndBevViewModel.checkforLocationServicesVerification()
    }

    private fun productRow(parent: ViewGroup, product: CreateOrderProductData): View =
        layoutInflater.inflate(R.layout.item_create_order_product, parent, false).apply {
            findViewById<TextView>(R.id.create_order_product_name).apply {
                text = getString(R.string.food_and_bev_product_line, product.name, FoodAndBevUtil.formatPrice(product.price))
                setOnClickListener { tryOrder(product, customize = true) }
            }
            findViewById<Button>(R.id.create_order_product_add_button).setOnClickListener { tryOrder(product, customize = false) }
        }

    private fun tryOrder(product: CreateOrderProductData, customize: Boolean) {
        // While a location message is showing, a tap opens the banner's flow and nothing is
        // ordered.
        if (locationMessage != null) {
            foodAndBevViewModel.onLocationServicesVerifiactionBannerClicked()
            return
        }
        // The choice is stored before the hours check, because the check's answer is read later by
        // the menuClosedLiveData observer.
        customizeAfterHoursCheck = customize
        // The customize screen starts from one of the dish
        if (customize) foodAndBevViewModel.createOrderProductDataSelected(product.copy(currentCount = maxOf(1, product.currentCount)))
        foodAndBevViewModel.checkIsMenuHoursOpen(product)
    }

    private fun updateCartButton(cartButton: Button) {
        // The button is disabled while Cart is empty. Its label takes Cart's item count; for
        // example, 3 items fills food_and_bev_view_cart with 3.
        cartButton.isEnabled = !Cart.isEmpty()
        cartButton.text = getString(R.string.food_and_bev_view_cart, Cart.getItemCount())
    }

    companion object {
        fun newInstance() = CreateOrderFragment()
    }
}
