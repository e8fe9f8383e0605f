package te2.io.commerce.stripe

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin

/**
 * Card payment through Stripe. This build carries no Stripe SDK (Braintree's Drop-in and the
 * Accesso page are its card payments), so a Stripe payment ends as "error": nothing is charged and
 * nothing submitted.
 */
class StripeRepository private constructor(private val activity: AppCompatActivity) {

    /** The outcome of a payment: "success" or "error", and the order number shown to the guest. */
    data class OrderResult(val orderResult: String?, val externalOrderId: String?)

    fun completePaymentAsync(orderId: String, apiSubmitAndCheckin: ApiSubmitAndCheckin): Deferred<OrderResult?> {
        Log.w(TAG, "completePaymentAsync: no Stripe SDK in this build; order $orderId not paid")
        return CompletableDeferred(OrderResult("error", null))
    }

    /** Results of request codes 3003 and 3333 would come from Stripe's screens, which are never started here. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    companion object {
        private const val TAG = "StripeRepository"

        fun getInstance(activity: AppCompatActivity): StripeRepository = StripeRepository(activity)
    }
}
