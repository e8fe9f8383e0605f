package te2.io.commerce.stripe

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.stripe.android.view.ActivityStarter
import com.stripe.android.view.AddPaymentMethodActivity
import com.stripe.android.view.AddPaymentMethodActivityStarter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.rest.ApiSubmitAndCheckin

/**
 * Card payment through the Stripe SDK. [completePaymentAsync] opens the SDK's card screen; the
 * payment method it returns goes with the order to the commerce server, which charges it. A screen
 * that ends without one (left, or Stripe's servers out of reach) ends the payment as "error", and
 * nothing is submitted. One instance serves the activity and its view model.
 */
class StripeRepository private constructor(private var activity: AppCompatActivity) {

    /** The outcome of a payment: "success" or "error", and the order number shown to the guest. */
    data class OrderResult(val orderResult: String?, val externalOrderId: String?)

    private var paymentDeferred: CompletableDeferred<OrderResult?>? = null
    private var orderId = ""
    private var order: ApiSubmitAndCheckin? = null

    fun completePaymentAsync(orderId: String, apiSubmitAndCheckin: ApiSubmitAndCheckin): Deferred<OrderResult?> {
        val deferred = CompletableDeferred<OrderResult?>()
        paymentDeferred = deferred
        this.orderId = orderId
        order = apiSubmitAndCheckin
        val args = AddPaymentMethodActivityStarter.Args.Builder().setShouldAttachToCustomer(false).build()
        activity.startActivityForResult(Intent(activity, AddPaymentMethodActivity::class.java)
            .putExtra(ActivityStarter.Args.EXTRA, args), CARD_REQUEST_CODE)
        return deferred
    }

    /** The card screen's result (request codes 3003 and 3333): a payment method submits the order. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val deferred = paymentDeferred ?: return
        val order = order ?: return
        paymentDeferred = null
        val paymentMethodId = data?.takeIf { resultCode == Activity.RESULT_OK }
            ?.let { AddPaymentMethodActivityStarter.Result.fromIntent(it)?.paymentMethod?.id }
        if (paymentMethodId == null) {
            deferred.complete(OrderResult("error", null))
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val result = CommerceRepository.submitOrder(order.copy(paymentToken = paymentMethodId), orderId)
                deferred.complete(if (result == null) OrderResult("error", null) else OrderResult("success", result.externalOrderId))
            } catch (e: Exception) {
                deferred.completeExceptionally(e)
            }
        }
    }

    companion object {
        const val CARD_REQUEST_CODE = 3003

        private var instance: StripeRepository? = null

        /** The one repository, now serving this activity; it asks for the publishable key if there is none yet. */
        fun getInstance(activity: AppCompatActivity): StripeRepository {
            StripeCustomerSession.fetchPublishableKey(activity)
            return (instance ?: StripeRepository(activity)).also {
                it.activity = activity
                instance = it
            }
        }
    }
}
