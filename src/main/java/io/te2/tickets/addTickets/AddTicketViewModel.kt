/*
 * Holds the add-ticket form for data binding and turns it into one add call on the shared
 * TicketsViewModel. Text watchers copy each field into the observable and clear that field's error
 * as the user types. Focus listeners and submit run the checks, which set or clear the error
 * texts. The field values have private setters, so the watchers are the only way the layout
 * changes them, and each change is announced with its BR id so bound views refresh.
 */
package io.te2.tickets.addTickets

import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.AndroidViewModel
import io.te2.tickets.BR
import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel

/**
 * The add-ticket form: a barcode number, or the buyer's e-mail and order id. The add button is on when the
 * barcode or both of the others are filled; the e-mail and order id are checked when their field loses
 * focus and on submit.
 */
class AddTicketViewModel(application: Application) : AndroidViewModel(application) {

    val observable = AddTicketObservable()

    /** Adds by barcode when one is typed, else by e-mail and order id once both are valid. */
    fun submit(ticketsViewModel: TicketsViewModel) {
        // A barcode of only spaces counts as none: "  " trims to empty, and the order path is
        // tried instead.
        val barcode = observable.barcodeNumber?.trim().orEmpty()
        if (barcode.isNotEmpty()) {
            ticketsViewModel.addTicketByBarcode(barcode)
        } else if (observable.checkEmail() and observable.checkOrderId()) {
            // Reached only when both checks pass. They are joined with `and`, which unlike &&
            // evaluates both sides, so an empty e-mail and an empty order id get their error texts
            // together. Passing both checks means both values are non-null, so the !! hold.
            ticketsViewModel.addTicketsByOrder(observable.email!!.trim(), observable.orderIDNumber!!.trim())
        }
    }

    inner class AddTicketObservable : BaseObservable() {
        @get:Bindable var barcodeNumber: String? = null
            private set
        @get:Bindable var email: String? = null
            private set
        @get:Bindable var orderIDNumber: String? = null
            private set
        @get:Bindable var emailError: String? = null
            private set
        @get:Bindable var orderIdNumberError: String? = null
            private set

        val barcodeTextWatcher: TextWatcher = watcher { barcodeNumber = it; notifyPropertyChanged(BR.barcodeNumber) }
        val emailTextWatcher: TextWatcher = watcher {
            email = it
            // Any edit clears a shown e-mail error; the check runs again only on focus loss or
            // submit.
            setEmailError(null)
            notifyPropertyChanged(BR.email)
        }
        val orderIdNumberTextWatcher: TextWatcher = watcher {
            orderIDNumber = it
            setOrderIdError(null)
            notifyPropertyChanged(BR.orderIDNumber)
        }

        val barcodeNumberFocusListener = View.OnFocusChangeListener { _, _ -> }
        /**
         * Leaving an empty field shows no error, so moving past the form flags nothing before the
         * user has typed.
         */
        val emailFocusListener = View.OnFocusChangeListener { _, hasFocus -> if (!hasFocus && !email.isNullOrEmpty()) checkEmail() }
        val orderIdNumberFocusListener = View.OnFocusChangeListener { _, hasFocus -> if (!hasFocus && !orderIDNumber.isNullOrEmpty()) checkOrderId() }

        fun checkEmail(): Boolean {
            val valid = Patterns.EMAIL_ADDRESS.matcher(email?.trim().orEmpty()).matches()
            setEmailError(if (valid) null else getApplication<Application>().getString(R.string.add_ticket_email_error))
            return valid
        }

        fun checkOrderId(): Boolean {
            val valid = !orderIDNumber.isNullOrBlank()
            setOrderIdError(if (valid) null else getApplication<Application>().getString(R.string.add_ticket_order_id_error))
            return valid
        }

        private fun setEmailError(error: String?) {
            // Notifies only on a real change, so repeated checks with the same result don't
            // refresh the view.
            if (emailError != error) {
                emailError = error
                notifyPropertyChanged(BR.emailError)
            }
        }

        private fun setOrderIdError(error: String?) {
            if (orderIdNumberError != error) {
                orderIdNumberError = error
                notifyPropertyChanged(BR.orderIdNumberError)
            }
        }

        private fun watcher(onChanged: (String) -> Unit) = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
        }
    }
}
