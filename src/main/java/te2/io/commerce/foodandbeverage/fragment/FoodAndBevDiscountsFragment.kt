package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import te2.io.commerce.R
import te2.io.commerce.viewmodel.FoodAndBevDiscountsViewModel

/**
 * The sheet over the cart where a season pass or dining plan number is given for a discount.
 */
class FoodAndBevDiscountsFragment : Fragment() {

    private val discountsViewModel: FoodAndBevDiscountsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_and_bev_discounts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val code = view.findViewById<EditText>(R.id.discount_code_edit_text)
        code.setText(discountsViewModel.getDiscountCode())
        view.findViewById<View>(R.id.discount_apply_button).setOnClickListener {
            discountsViewModel.applyDiscount(code.text.toString())
        }
    }

    /** Nothing of its own to close: back returns to the cart. */
    fun handleBackPressed(): Boolean = false

    companion object {
        fun newInstance() = FoodAndBevDiscountsFragment()
    }
}
