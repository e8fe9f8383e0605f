/*
 * Pairs a payment amount, held as a Long, with a token string.
 */
package io.te2.qsmart.viewModel

data class PaymentRequest (val amount: Long, val token: String)
