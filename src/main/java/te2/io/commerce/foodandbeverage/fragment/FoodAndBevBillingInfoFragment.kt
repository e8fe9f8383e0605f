/*
 * Collects the billing details before submission. It shows Cart's API total and prefills the
 * e-mail and last name from the saved hosted-payment buyer or the signed-in user, without
 * overwriting text already in the fields. It fills a tower spinner from the ordering zones and
 * offers a Braintree card picker when that payment applies. Submit is handed to
 * SubmitOrderClickListener, which receives this fragment. Failure and 422 events from the view
 * model both go to showErrorMessage, which makes the submit button usable again and hides the
 * loading group.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.accessopayment.AccessoPaymentRepository
import kotlinx.coroutines.launch
import te2.io.braintree.BrainTreeRepository
import te2.io.commerce.Cart
import te2.io.commerce.CommerceModule
import te2.io.commerce.R
import te2.io.commerce.util.FoodAndBevUtil
import te2.io.commerce.viewmodel.FoodAndBeverageViewModel

/**
 * Checkout: the server's total, the buyer's e-mail and last name (room and tower for delivery),
 * the card for a card payment, and Submit ([SubmitOrderClickListener]).
 */
class FoodAndBevBillingInfoFragment : Fragment() {

    /**
     * Public and scoped to the activity, so code that holds this fragment reaches the same view
     * model the other screens use.
     */
    val foodAndBevViewModel: FoodAndBeverageViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_and_bev_billing_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host is cast to AppCompatActivity for init, and the cast throws if the host is
        // another kind of activity.
        foodAndBevViewModel.init(requireActivity() as AppCompatActivity)
        foodAndBevViewModel.billingInfoScreenDisplayed()
        foodAndBevViewModel.analyticsCheckoutScreenDisplayed()
        // The total comes from getApiSum, the server's figure, while the cart screen shows
        // Cart.cartSum.
        view.findViewById<TextView>(R.id.food_and_bev_billing_total).text =
            getString(R.string.food_and_bev_total, FoodAndBevUtil.formatPrice(Cart.getApiSum()))

        val email = view.findViewById<TextInputEditText>(R.id.food_and_bev_email_edit_text)
        val lastName = view.findViewById<TextInputEditText>(R.id.food_and_bev_last_name_edit_text)
        if (foodAndBevViewModel.isAccessoPayEnabled) {
            // The buyer kept from the last hosted payment, where the form is still empty
            viewLifecycleOwner.lifecycleScope.launch {
                val savedEmail = AccessoPaymentRepository.getSavedEmail(requireContext())
                val savedLastName = AccessoPaymentRepository.getSavedLastName(requireContext())
                if (email.text.isNullOrEmpty()) email.setText(savedEmail)
                if (lastName.text.isNullOrEmpty()) lastName.setText(savedLastName)
            }
        }
        if (CommerceModule.getAuthManager().isUserSignedIn()) {
            // Each user emission fills only the fields that are still empty, so it does not
            // replace what the guest typed or the saved buyer supplied.
            foodAndBevViewModel.getUserInfoLiveData().observe(viewLifecycleOwner) { user ->
                if (user != null && email.text.isNullOrEmpty()) email.setText(user.email)
                if (user != null && lastName.text.isNullOrEmpty()) lastName.setText(user.lastName)
            }
        }
        foodAndBevViewModel.venueCommerceOrderingZonesLiveData.observe(viewLifecycleOwner) { zones ->
            val towers = zones?.values?.flatten().orEmpty()
            view.findViewById<Spinner>(R.id.food_and_bev_spinner_tower_name).apply {
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, towers)
                visibility = if (towers.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        // A card payment through the Drop-in sheet: the card chosen there is sent with Submit
        if (foodAndBevViewModel.isBrainTreeEnabled && !foodAndBevViewModel.isAccessoPayEnabled && Cart.getApiSum() > 0) {
            view.findViewById<Button>(R.id.food_and_bev_payment_method_button).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // The amount is sent in cents and rounded, so 19.99, stored as 1998.999… after
                    // multiplying, becomes 1999.
                    BrainTreeRepository.startBrainTreeForResult(requireActivity() as AppCompatActivity,
                        Math.round(Cart.getApiSum() * 100))
                }
                BrainTreeRepository.selectedCardPaymentCardInfoLiveData.observe(viewLifecycleOwner) { card ->
                    text = card?.displayString ?: getString(R.string.food_and_bev_add_payment_card)
                }
            }
        }

        view.findViewById<Button>(R.id.food_and_bev_submit_order_button).setOnClickListener(SubmitOrderClickListener(this))
        foodAndBevViewModel.submitOrderFailure.observe(viewLifecycleOwner, EventObserver {
            // Both errors go through showErrorMessage, so the submit button and the loading group
            // are reset as well as the message being shown.
            showErrorMessage(getString(R.string.message_problem_processing_order), getString(R.string.ok))
        })
        foodAndBevViewModel.foodAndBevErrorCode422.observe(viewLifecycleOwner, EventObserver {
            showErrorMessage(getString(R.string.food_and_bev_order_refused), getString(R.string.ok))
        })
    }

    /** E-mail and last name are required, and the e-mail must look like one; each refused field shows why. */
    fun billingFormIsValid(): Boolean {
        val email = requireView().findViewById<TextInputEditText>(R.id.food_and_bev_email_edit_text)
        val lastName = requireView().findViewById<TextInputEditText>(R.id.food_and_bev_last_name_edit_text)
        // The e-mail is trimmed before matching, so surrounding spaces are accepted. The last name
        // needs only one non-blank character.
        val emailValid = Patterns.EMAIL_ADDRESS.matcher(email.text.toString().trim()).matches()
        val lastNameValid = lastName.text.toString().isNotBlank()
        // Both fields are checked and marked in one pass, so every wrong field shows its error at
        // the same time.
        email.error = if (emailValid) null else getString(R.string.food_and_bev_email_error)
        lastName.error = if (lastNameValid) null else getString(R.string.food_and_bev_last_name_error)
        return emailValid && lastNameValid
    }

    /** Moves each channel [factor] of the way to white, halved: 1.0 gives the midpoint. */
    fun makeBrighter(color: Int, factor: Double): Int {
        // For a red value of 55 and factor 1.0: 55 + 200 × 1.0 / 2 = 155. Alpha is kept. The clamp
        // holds out-of-range factors within 0..255; for example, factor 4 gives 455, which becomes
        // 255.
        fun brighten(channel: Int) = (channel + (255 - channel) * factor / 2).toInt().coerceIn(0, 255)
        return Color.argb(Color.alpha(color), brighten(Color.red(color)), brighten(Color.green(color)), brighten(Color.blue(color)))
    }

    /** Shows the message and makes the form usable again. */
    fun showErrorMessage(message: String, buttonText: String) {
        // Uses the nullable view, so the reset is skipped once the view is gone. requireContext
        // still throws if the fragment is detached.
        view?.findViewById<Button>(R.id.food_and_bev_submit_order_button)?.apply {
            isEnabled = true
            isClickable = true
        }
        view?.findViewById<Group>(R.id.loading_container)?.visibility = View.GONE
        AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton(buttonText) { dialog, _ -> dialog.dismiss() }.show()
    }

    companion object {
        fun newInstance() = FoodAndBevBillingInfoFragment()

        /** The colour the activity's theme gives the attribute; black when the theme has none. */
        fun getThemedColorFromAttr(activity: Activity, attr: Int): Int {
            val value = TypedValue()
            // resolveAttribute follows references here. value.data is returned as it is, so the
            // result is a colour only when the attribute resolves to a colour value.
            return if (activity.theme.resolveAttribute(attr, value, true)) value.data else Color.BLACK
        }
    }
}
