/*
 * Shows the confirmation screen after an order is placed. The order number comes from the
 * fragment's arguments. The pick-up place's name and id come from the activity-scoped
 * FoodAndBeverageViewModel as live data. bindPickUp registers its observers first and only then
 * asks the view model to load the name and id, so the results reach views that are already
 * listening. It is internal and takes the fragment and view as parameters, so another screen can
 * bind the same pick-up section.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import te2.io.commerce.R
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * The order placed: its number and where to pick it up, with walking directions there.
 */
class FoodAndBevOrderCompleteFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment sees the same ordered POI that earlier ordering
     * screens stored in this view model.
     */
    private val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_and_bev_order_complete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when the fragment was built without newInstance.
        view.findViewById<TextView>(R.id.order_complete_number).text =
            getString(R.string.food_and_bev_order_number, requireArguments().getString(ARG_ORDER_ID))
        bindPickUp(this, view, foodAndBevViewModel)
        foodAndBevViewModel.orderCompleteScreenDisplayed()
    }

    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"

        fun newInstance(orderId: String) = FoodAndBevOrderCompleteFragment().apply {
            arguments = Bundle().apply { putString(ARG_ORDER_ID, orderId) }
        }

        /** The pick-up place, walking directions to it, and done. */
        internal fun bindPickUp(fragment: Fragment, view: View, viewModel: FoodAndBeverageViewModel) {
            // Uses fragment.viewLifecycleOwner, so this must be called from onViewCreated or
            // later. A null name is shown as an empty place.
            viewModel.poiMenuNameOrderedLiveData.observe(fragment.viewLifecycleOwner) { name ->
                view.findViewById<TextView>(R.id.order_complete_status).text =
                    fragment.getString(R.string.food_and_bev_pick_up_at, name ?: "")
            }
            viewModel.poiMenuIdOrderedLiveData.observe(fragment.viewLifecycleOwner) { poiId ->
                view.findViewById<View>(R.id.order_complete_directions_button).apply {
                    // A null or empty POI id hides the directions button.
                    visibility = if (poiId.isNullOrEmpty()) View.GONE else View.VISIBLE
                    setOnClickListener { viewModel.launchWalkingManActivity(fragment.requireActivity(), poiId ?: "") }
                }
            }
            view.findViewById<View>(R.id.order_complete_done_button).setOnClickListener { fragment.requireActivity().finish() }
            // These loads are requested only after both observers are registered.
            viewModel.getPoiDisplayNameMenuOrdered()
            viewModel.getPoiIdSelectedMenuOrdered()
        }
    }
}
