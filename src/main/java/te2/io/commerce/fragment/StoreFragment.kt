/*
 * Builds the store tab from six launch arguments set by newInstance: the food and beverage flag,
 * whether to jump straight to menu selection, the dining reservation flag, the web store URL, the
 * reservation URL and whether ordering needs sign-in. The product list and the Order food button's
 * visibility follow StoreViewModel's storeListLiveData. Menu selection opens as ChooseMenuFragment
 * in this fragment's child container, on the child back stack. A product tap checks its link for
 * sign-in markers, then fetches the product again and opens the fresh copy in the browser.
 */
package te2.io.commerce.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.model.Product
import te2.io.commerce.CommerceModule
import te2.io.commerce.R
import te2.io.commerce.viewmodel.StoreViewModel

/**
 * The store tab: the venue's products, "Order food" (the menus to order from, or the web store)
 * and dining reservations. Products that need an account ask for sign-in first.
 */
class StoreFragment : Fragment() {

    /**
     * Activity-scoped and shared with the child ChooseMenuFragment.
     */
    private val storeViewModel: StoreViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Missing boolean arguments read as false and missing strings as empty.
        val isFoodAndBevEnabled = args.getBoolean(ARG_FOOD_AND_BEV)
        val storeBaseUrl = args.getString(ARG_STORE_BASE_URL, "")
        val diningReservationUrl = args.getString(ARG_DINING_RESERVATION_URL, "")
        val orderFood = view.findViewById<Button>(R.id.store_order_food_button)
        orderFood.setOnClickListener {
            // The first matching branch wins, so a required sign-in blocks both ordering routes.
            // With food and beverage off and no store URL, the tap does nothing.
            when {
                args.getBoolean(ARG_SIGN_IN_REQUIRED) && !CommerceModule.getAuthManager().isUserSignedIn() ->
                    storeViewModel.productLoginRequired()
                isFoodAndBevEnabled -> showChooseMenu()
                storeBaseUrl.isNotEmpty() -> displayChromeCustomTab(requireContext(), storeBaseUrl)
            }
        }
        view.findViewById<View>(R.id.store_reserve_dining_button).apply {
            // Shown only when the flag is set and the URL is non-empty, so the listener below
            // never opens an empty URL.
            visibility = if (args.getBoolean(ARG_RESERVE_DINING) && diningReservationUrl.isNotEmpty()) View.VISIBLE else View.GONE
            setOnClickListener { displayChromeCustomTab(requireContext(), diningReservationUrl) }
        }
        // Destructured into the commerce flag, which may be null, and the products.
        storeViewModel.storeListLiveData.observe(viewLifecycleOwner) { (commerceEnabled, products) ->
            orderFood.visibility =
                if ((isFoodAndBevEnabled && commerceEnabled == true) || (!isFoodAndBevEnabled && storeBaseUrl.isNotEmpty())) View.VISIBLE
                else View.GONE
            val list = view.findViewById<LinearLayout>(R.id.store_product_list)
            list.removeAllViews()
            // A null or empty product list shows the empty message.
            view.findViewById<TextView>(R.id.store_empty).visibility = if (products.isNullOrEmpty()) View.VISIBLE else View.GONE
            products?.forEach { product ->
                list.addView(Button(requireContext()).apply {
                    isAllCaps = false
                    // The title falls back to the product id.
                    text = product.title ?: product.id
                    setOnClickListener { openProduct(product) }
                })
            }
        }
        // The savedInstanceState check limits the jump to first creation, so a recreated fragment
        // does not open the menu screen again.
        if (args.getBoolean(ARG_CONTINUE_TO_CHOOSE_A_MENU) && savedInstanceState == null) showChooseMenu()
    }

    // A link that needs the user's session, or says so, is for signed-in users only
    private fun openProduct(product: Product) {
        // A tap on a product without a purchase link does nothing.
        val link = product.purchaseLink ?: return
        // Either login marker in the link, with no signed-in user, sends the user to sign in
        // instead of opening the product.
        if ((link.contains(StoreViewModel.QUERY_PARAM_LOGIN_REQUIRED_TRUE) || link.contains(StoreViewModel.PASSPORT_YES))
            && !CommerceModule.getAuthManager().isUserSignedIn()) {
            storeViewModel.productLoginRequired()
            return
        }
        // Does nothing when the product has no id. Only a non-null fresh product is opened.
        storeViewModel.getProduct(product.id ?: return).observe(viewLifecycleOwner) { fresh ->
            if (fresh != null) storeViewModel.openProductInBrowser(fresh)
        }
    }

    private fun showChooseMenu() {
        // Needs R.id.fragment_container inside this fragment's own layout, because the transaction
        // uses childFragmentManager. The back-stack entry is named after the class.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ChooseMenuFragment.newInstance())
            .addToBackStack(ChooseMenuFragment::class.java.simpleName)
            .commit()
        // commit is asynchronous, so the child fragment may not be attached yet when this is
        // reported.
        storeViewModel.poiMenuChooseFragmentOpened()
    }

    companion object {
        private const val ARG_FOOD_AND_BEV = "ARG_FOOD_AND_BEV"
        private const val ARG_CONTINUE_TO_CHOOSE_A_MENU = "ARG_CONTINUE_TO_CHOOSE_A_MENU"
        private const val ARG_RESERVE_DINING = "ARG_RESERVE_DINING"
        private const val ARG_STORE_BASE_URL = "ARG_STORE_BASE_URL"
        private const val ARG_DINING_RESERVATION_URL = "ARG_DINING_RESERVATION_URL"
        private const val ARG_SIGN_IN_REQUIRED = "ARG_SIGN_IN_REQUIRED"

        /**
         * The only place the arguments are set; onViewCreated calls requireArguments, which throws
         * for a fragment built any other way.
         */
        fun newInstance(
            isFoodAndBevEnabled: Boolean,
            continueToChooseAMenu: Boolean,
            reserveDiningEnabled: Boolean,
            foodAndBevStoreBaseURL: String,
            diningReservationBaseURL: String,
            signInRequired: Boolean
        ) = StoreFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_FOOD_AND_BEV, isFoodAndBevEnabled)
                putBoolean(ARG_CONTINUE_TO_CHOOSE_A_MENU, continueToChooseAMenu)
                putBoolean(ARG_RESERVE_DINING, reserveDiningEnabled)
                putString(ARG_STORE_BASE_URL, foodAndBevStoreBaseURL)
                putString(ARG_DINING_RESERVATION_URL, diningReservationBaseURL)
                putBoolean(ARG_SIGN_IN_REQUIRED, signInRequired)
            }
        }
    }
}
