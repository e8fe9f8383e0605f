package te2.io.braintree

import com.braintreepayments.api.models.PaymentMethodNonce

/**
 * Braintree card
 *
 * @param [cardNonce] credit card token
 * @param [lastFour] last four digits of credit card
 */
data class CardPaymentInfo(val cardNonce: PaymentMethodNonce, val lastFour: String) {
    /**
     * Joins type label and last four, e.g. "Visa" and "1234" give "Visa ...1234".
     */
    val displayString: String
        get() = cardNonce.typeLabel + " ..." + lastFour

    val paymentNonceString: String
        get() = cardNonce.nonce
}
