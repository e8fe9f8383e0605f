/*
 * Handles taps on the food and beverage submit-order button: it checks the billing form, locks the
 * button, shows the loading group, reads the room number, email, name and tower from the
 * fragment's view, and then sends the order down one of three view model paths. The payment flags
 * on the fragment's foodAndBevViewModel pick the path. On the AccessoPay path, a coroutine on the
 * fragment's lifecycleScope builds an APWebStyles theme from the activity's theme attributes and
 * asks the view model to open a payment URL in a custom tab. It then turns the button back on and
 * hides the loader. The listener keeps no state of its own, so everything it reads or changes
 * belongs to the wrapped fragment and its current view.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Spinner

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.te2.accessopayment.APBackgroundBorderPair
import io.te2.accessopayment.APButtonColorStyles
import io.te2.accessopayment.APButtonsStyle
import io.te2.accessopayment.APCheckboxStyles
import io.te2.accessopayment.APDefaultInputStylesColors
import io.te2.accessopayment.APInputStyles
import io.te2.accessopayment.APLayout
import io.te2.accessopayment.APRadioStyles
import io.te2.accessopayment.APWebStyles

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

import te2.io.commerce.R

/**
 * The only state held is the fragment reference, and every view lookup goes through requireView,
 * which throws IllegalStateException if the fragment has no view at that moment.
 */
internal class SubmitOrderClickListener(
    private val fragment: FoodAndBevBillingInfoFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When validation fails, onClick returns at once without touching the button, the loader
        // or the view model.
        if (fragment.billingFormIsValid()) {
            // Turning off both isEnabled and isClickable stops a second tap from submitting the
            // same order again while work is in progress. Within this listener, only the finally
            // block of the AccessoPay branch turns them back on.
            fragment.requireView().findViewById<Button>(R.id.food_and_bev_submit_order_button).apply {
                isEnabled = false
                isClickable = false
            }
            fragment.requireView().findViewById<Group>(R.id.loading_container).visibility =
                View.VISIBLE

            // All four values are read before the branch is chosen, but roomNumber and towerName
            // reach only billingSubmitOrderTapped.
            val roomNumber =
                fragment.requireView().findViewById<TextInputEditText>(R.id.food_and_bev_room_number_edit_text).text.toString()
            val email =
                fragment.requireView().findViewById<TextInputEditText>(R.id.food_and_bev_email_edit_text).text.toString()
            val fullName =
                fragment.requireView().findViewById<TextInputEditText>(R.id.food_and_bev_last_name_edit_text).text.toString()
            // selectedItem is null when the spinner has nothing selected. The elvis fallback then
            // passes an empty string, so towerName is never null.
            val towerName =
                fragment.requireView().findViewById<Spinner>(R.id.food_and_bev_spinner_tower_name).selectedItem?.toString()
                    ?: ""
            // AccessoPay takes precedence; without Stripe or Braintree the order is submitted directly
            if (!fragment.foodAndBevViewModel.isStripeEnabled && !fragment.foodAndBevViewModel.isBrainTreeEnabled || fragment.foodAndBevViewModel.isAccessoPayEnabled) {
                // Worked routing: with AccessoPay on, this branch runs whatever the Stripe and
                // Braintree flags are. With every flag off, billingSubmitOrderTapped runs. With
                // Stripe or Braintree on and AccessoPay off, the outer condition is false and
                // billingSubmitOrderPaymentProcessor runs.
                if (fragment.foodAndBevViewModel.isAccessoPayEnabled) {
                    // The coroutine runs on Dispatchers.Main because it resolves theme colors
                    // through requireActivity and later changes views.
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            // Each color resolves a theme attribute against the activity, and some
                            // attributes are used twice: backgroundColor and fontColor both come
                            // from textPrimary, and pageBackgroundColor and
                            // checkboxesBackgroundColor both come from colorCard.
                            val backgroundColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.textPrimary)
                            // fontColorOfDisabledState is used only as the placeholder color of
                            // the payment page's input fields.
                            val fontColorOfDisabledState = fragment.makeBrighter(backgroundColor, 1.0)

                            val fontColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.textPrimary)

                            val fontColorForButton = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.textSecondary)

                            val errorColorText = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.colorError)

                            val pageBackgroundColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.colorCard)

                            val layoutPageBackgroundColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.colorCanvas)
                            val labelCheckboxesColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.colorDarkHighlight)

                            val linksAndHighlightColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.colorAccent)

                            val checkboxesBackgroundColor = FoodAndBevBillingInfoFragment.getThemedColorFromAttr(fragment.requireActivity(),R.attr.colorCard)


                            // Inputs keep checkboxesBackgroundColor as their background in every
                            // state. Only the border changes: errorColorText in the error state,
                            // and labelCheckboxesColor when focused or in the default state.
                            val inputStyles = APInputStyles(
                                errorTextColor = errorColorText,
                                error = APBackgroundBorderPair(
                                    backgroundColor = checkboxesBackgroundColor,
                                    borderColor = errorColorText,
                                ),
                                focused = APBackgroundBorderPair(
                                    backgroundColor = checkboxesBackgroundColor,
                                    borderColor = labelCheckboxesColor,
                                ),
                                default = APDefaultInputStylesColors(
                                    backgroundColor = checkboxesBackgroundColor,
                                    borderColor = labelCheckboxesColor,
                                    placeholderColor = fontColorOfDisabledState,
                                    hoverColor = checkboxesBackgroundColor,
                                ),
                            )
                            // The primary and secondary button styles mirror each other. Primary
                            // has an accent background with textSecondary text and border, and
                            // secondary swaps those two colors.
                            val primaryButtonStyle = APButtonColorStyles(
                                textColor = fontColorForButton,
                                borderColor = fontColorForButton,
                                backgroundColor = linksAndHighlightColor
                            )
                            val secondaryButtonStyle = APButtonColorStyles(
                                textColor = linksAndHighlightColor,
                                borderColor = linksAndHighlightColor,
                                backgroundColor = fontColorForButton
                            )
                            APButtonColorStyles(
                                textColor = errorColorText,
                                borderColor = fontColorForButton,
                                backgroundColor = errorColorText
                            )
                            APButtonColorStyles(
                                textColor = errorColorText,
                                borderColor = fontColorForButton,
                                backgroundColor = errorColorText
                            )
                            // Both hover states use primaryButtonStyle, so a default button takes
                            // the primary look while hovered.
                            val apButtonsStyle = APButtonsStyle(
                                primary = primaryButtonStyle,
                                default = secondaryButtonStyle,
                                primaryHover = primaryButtonStyle,
                                defaultHover = primaryButtonStyle
                            )
                            val apWebStyles = APWebStyles(
                                buttons = apButtonsStyle,
                                checkbox = APCheckboxStyles(
                                    backgroundColor = linksAndHighlightColor,
                                    defaultUncheckedColor = fontColorForButton,
                                    textColor = labelCheckboxesColor
                                ),
                                input = inputStyles,
                                layout = APLayout(
                                    backgroundColor = layoutPageBackgroundColor,
                                    labelColor = labelCheckboxesColor,
                                    textColor = fontColor,
                                    borderColor = fontColor
                                ),
                                modalBackgroundColor = pageBackgroundColor,
                                radio = APRadioStyles(
                                    backgroundColor = linksAndHighlightColor,
                                    defaultColor = labelCheckboxesColor,
                                    borderColor = linksAndHighlightColor
                                )
                            )
                            // The fullName value, read from the last-name field, is passed as
                            // lastName. Room number and tower are not sent on this path. The
                            // finally block runs only after this call returns or throws.
                            fragment.foodAndBevViewModel.fetchUrlAndDisplayInCustomTab(
                                context = fragment.requireActivity(),
                                lastName = fullName,
                                email = email,
                                style = apWebStyles
                            )
                        } catch (e: Exception) {
                            // Any Exception thrown while resolving colors, building styles or
                            // fetching the URL is logged, recorded in Crashlytics, and shown to
                            // the user through showErrorMessage.
                            Log.e("FoodAndBevBillingInfoFr", "onViewCreated", e)
                            FirebaseCrashlytics.getInstance().recordException(e)
                            fragment.showErrorMessage(
                                fragment.resources.getString(R.string.message_problem_processing_order),
                                fragment.resources.getString(R.string.ok)
                            )
                        } finally {
                            // yield lets other queued main-thread work run first. If the coroutine
                            // has been cancelled, it throws CancellationException, and the button
                            // and loader lines below are skipped.
                            yield()
                            fragment.requireView()
                                .findViewById<Button>(R.id.food_and_bev_submit_order_button).apply {
                                    isEnabled = true
                                    isClickable = true
                                }
                            fragment.requireView()
                                .findViewById<Group>(R.id.loading_container).visibility = View.GONE
                        }
                    }

                } else {
                    // Runs when no payment processor is enabled. The arguments are positional, so
                    // their order (room number, email, name, tower) must match the view model's
                    // parameter order.
                    fragment.foodAndBevViewModel.billingSubmitOrderTapped(
                        roomNumber,
                        email,
                        fullName,
                        towerName
                    )
                }
            } else {
                // Runs when Stripe or Braintree is enabled and AccessoPay is not. Only the email
                // and name are passed, as named arguments.
                fragment.foodAndBevViewModel.billingSubmitOrderPaymentProcessor(
                    customerEmail = email,
                    customerName = fullName
                )
            }
        }
    }
}
