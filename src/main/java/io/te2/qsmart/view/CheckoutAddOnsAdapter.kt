/*
 * Shows a checkout list with one add-on row per entry in addOnList, then one row for subtotal, tax
 * and total, and finally a guest-information row holding the payment-card prompt. The owner pushes
 * prices in as doubles; the setters format them with the currency code and refresh only the
 * affected row. Plus and minus clicks change the add-on's currentCount in place, redraw that row,
 * refresh the summary row and call onTotalPriceChanged. A tap on the card prompt calls
 * selectCardClicked.
 */
package io.te2.qsmart.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.qsmart.R

import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.getSingleItemPriceWithCurrency
import io.te2.qsmart.model.getTotalPriceWithCurrency

internal class CheckoutAddOnsAdapter(
    private val addOn: AddOn,
    private val currencyCode: String,
    private val selectCardClicked: () -> Unit,
    private val onTotalPriceChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the constructor's AddOn object itself, so count changes made by the row's buttons are
     * visible through the addOn property too.
     */
    private var addOnList: List<AddOn> = listOf(addOn)

    // Suppresses item change notifications while the adapter is being constructed
    var isIniting = true

    /**
     * Starts as the formatted total price of the initial add-on; later values come only from
     * subtotalDouble.
     */
    private var subtotal: String = addOn.getTotalPriceWithCurrency(currencyCode)
    var total: String = addOn.getTotalPriceWithCurrency(currencyCode)

    var lastName: String = ""
    var email: String = ""

    /**
     * A null value shows the literal text "error" in the subtotal cell rather than hiding it.
     */
    var subtotalDouble: Double? = null
        set(value) {
            field = value
            val valueStr: String = value?.let{
                QSmartModule.getPriceWithCurrency(currencyCode, it)
            } ?: "error"
            setSubtotal(valueStr)
        }

    var totalDouble : Double = 0.0
        set(value) {
            field = value
            // Updates the text only and sends no row notification, so the new total appears the
            // next time the summary row is bound, for example after a subtotal, tax or counter
            // change.
            total = QSmartModule.getPriceWithCurrency(currencyCode, value)
        }

    private var salesTax : String? = null
    /**
     * Changing it redraws only the guest-information row, whose position comes from
     * getGuestInformationPosition.
     */
    var paymentCardDisplayText: String = ""
        set(value) {
            field = value
            if (!isIniting) {
                notifyItemChanged(getGuestInformationPosition())
            }
        }
    /**
     * A null value reaches SubTotalTaxViewHolder.bind as null, which hides both sales-tax views.
     */
    var salesTaxDouble : Double? = null
        set(value) {
            field = value
            val valueStr : String? = value?.let {
                QSmartModule.getPriceWithCurrency(currencyCode, it)
            }
            setSalesTax(valueStr)
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // Setting this here goes through the setter, and because isIniting is already false it
        // notifies the guest-information row.
        paymentCardDisplayText = recyclerView.context.getString(R.string.virtual_queue_add_a_card)
    }

    private fun setSubtotal(value: String) {
        subtotal = value
        if (!isIniting) {
            notifyItemChanged(getSubtotalTaxTotalPosition())
        }
    }

    private fun setSalesTax(value: String?) {
        salesTax = value
        if (!isIniting) {
            notifyItemChanged(getSubtotalTaxTotalPosition())
        }
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ADD_ON -> {
                val addOnView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vq_management_checkout_add_on_item, parent, false)
                AddOnViewHolder(addOnView)
            }
            VIEW_TYPE_SUBTOTAL_TAX_TOTAL -> {
                val subtotalTaxView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vq_management_checkout_subtotal_tax_total, parent, false)
                SubTotalTaxViewHolder(subtotalTaxView)
            }
            else -> {
                val guestInformationView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vq_management_checkout_guest_information, parent, false)
                GuestInformationViewHolder(guestInformationView)
            }
        }
    }

    /**
     * The holder's class decides what is bound: add-on rows read addOnList by position, while the
     * other two rows ignore position and read the adapter's current strings.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddOnViewHolder -> holder.bind(addOnList[position])
            is SubTotalTaxViewHolder -> holder.bind(subtotal, salesTax, total)
            is GuestInformationViewHolder -> holder.bind(paymentCardDisplayText)
        }
    }

    override fun getItemCount(): Int {
        // The add-on rows plus the summary row plus the guest row; with the single initial add-on
        // this is 3.
        return addOnList.size+1+1
    }

    private fun getSubtotalTaxTotalPosition(): Int {
        return addOnList.size
    }

    private fun getGuestInformationPosition(): Int {
        return addOnList.size + 1
    }

    /**
     * Positions 0 to n−1 are add-ons, n is the summary and every later position is the guest row;
     * with n = 1, position 0 is the add-on, 1 the summary and 2 the guest row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < addOnList.size) {
            return VIEW_TYPE_ADD_ON
        } else if (position == addOnList.size) {
            return VIEW_TYPE_SUBTOTAL_TAX_TOTAL
        }
        return VIEW_TYPE_GUEST_INFORMATION
    }

    class SubTotalTaxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val subtotalAmountTextView = view.findViewById<TextView>(R.id.subtotalAmountTextView)
        private val salesTaxAmountTextView = view.findViewById<TextView>(R.id.salesTaxAmountTextView)
        private val salesTaxTextView = view.findViewById<TextView>(R.id.salesTaxTextView)
        private val orderTotalAmountTextView = view.findViewById<TextView>(R.id.orderTotalAmountTextView)

        /**
         * Subtotal and total are always written, while the sales-tax label and amount are shown or
         * hidden together depending on whether a tax string exists.
         */
        fun bind(subtotal: String?, salesTax: String?, total: String) {
            subtotalAmountTextView.text = subtotal
            if (salesTax == null) {
                salesTaxTextView.visibility = View.GONE
                salesTaxAmountTextView.visibility = View.GONE
            } else {
                salesTaxTextView.visibility = View.VISIBLE
                salesTaxAmountTextView.visibility = View.VISIBLE
                salesTaxAmountTextView.text = salesTax
            }
            orderTotalAmountTextView.text = total
        }

    }

    inner class AddOnViewHolder(addOnView: View) : RecyclerView.ViewHolder(addOnView) {

        private val name: TextView = addOnView.findViewById(R.id.addOnTitleTv)
        private val priceText: TextView = addOnView.findViewById(R.id.subtotalAmountTextView)
        private val purchaseCounter: TextView = addOnView.findViewById(R.id.purchaseCounter)
        private val plus: TextView = addOnView.findViewById(R.id.option_plus_tv)
        private val minus: TextView = addOnView.findViewById(R.id.option_minus_tv)
        private val eachTextView: TextView = addOnView.findViewById(R.id.eachTextView)

        fun bind(addOn: AddOn) {

            name.text = addOn.name
            priceText.text = addOn.getTotalPriceWithCurrency(currencyCode)
            val eachCurrencyStr: String = addOn.getSingleItemPriceWithCurrency(currencyCode) + eachTextView.resources.getString(R.string.virtual_queue_each)
            eachTextView.text = eachCurrencyStr
            // The per-unit line appears only when the quantity is not exactly 1, for example
            // "$2.00 each" beside a quantity of 3.
            eachTextView.visibility = if (addOn.currentCount == 1) View.GONE else View.VISIBLE

            setCounterStatus(eachTextView.context, addOn)

            // These listeners are set again on every bind and capture the bound AddOn, so a
            // recycled holder acts on the item it was last bound to.
            plus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    addOn.apply {
                        currentCount += 1
                    }
                    purchaseCounter.text = addOn.currentCount.toString()
                    setCounterStatus(eachTextView.context, addOn)
                    // The summary row is redrawn with the strings the adapter already holds; new
                    // subtotal or total values must come through the setters, which the caller may
                    // do from onTotalPriceChanged.
                    notifyItemChanged(getSubtotalTaxTotalPosition())
                    onTotalPriceChanged()
                }
            })

            minus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    addOn.apply {
                        currentCount -= 1
                    }
                    purchaseCounter.text = addOn.currentCount.toString()
                    setCounterStatus(eachTextView.context, addOn)
                    notifyItemChanged(getSubtotalTaxTotalPosition())
                    onTotalPriceChanged()
                }
            })
        }

        /**
         * Rewrites the quantity, line price and per-unit text, then enables or dims each button
         * against the limits. For example, with minCount 1, maxCount 5 and a count of 5, plus is
         * disabled and minus stays enabled.
         */
        private fun setCounterStatus(context: Context, item: AddOn) {
            purchaseCounter.text = context.getString(R.string.virtual_queue_addon_quantity, item.currentCount.toString())
            priceText.text = item.getTotalPriceWithCurrency(currencyCode)
            val eachCurrencyStr: String = item.getSingleItemPriceWithCurrency(currencyCode) + eachTextView.resources.getString(R.string.virtual_queue_each)
            eachTextView.text = eachCurrencyStr
            if (item.currentCount >= item.maxCount) {
                // An alpha of 76 out of 255 shows the disabled button at about 30% opacity; the
                // null-safe call skips this when the view has no background.
                plus.background?.alpha = 76
                plus.isEnabled = false
            } else {
                plus.background?.alpha = 255
                plus.isEnabled = true
            }

            if (item.currentCount <= item.minCount) {
                minus.background?.alpha = 76
                minus.isEnabled = false
            } else {
                minus.background?.alpha = 255
                minus.isEnabled = true
            }
        }
    }

    inner class GuestInformationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val addACardTextView = view.findViewById<TextView>(R.id.addACardTextView)
        /**
         * Runs once per holder: it sets the text from the adapter's current value and wires the
         * click to selectCardClicked, while bind only refreshes the text on later binds.
         */
        init {
            addACardTextView.text = paymentCardDisplayText
            addACardTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    selectCardClicked()
                }

            })
        }

        fun bind(paymentCardDisplayText : String) {
            addACardTextView.text = paymentCardDisplayText
        }

    }

    companion object {
        const val VIEW_TYPE_ADD_ON = 1
        const val VIEW_TYPE_SUBTOTAL_TAX_TOTAL = 2
        const val VIEW_TYPE_GUEST_INFORMATION = 3
    }

    /**
     * Property initializers and init blocks run in declaration order, so this clears the flag
     * after every property above has its starting value.
     */
    init {
        isIniting = false
    }
}
