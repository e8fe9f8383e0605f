/*
 * Shows add-ons in a RecyclerView, one row each with name, description, unit price, a quantity
 * counter and an action button. setData filters the incoming list and forces a full rebind. Each
 * row's plus and minus taps change the count directly on the shared AddOn object. The action
 * button passes that same object, carrying its current count, to the callback given at
 * construction.
 */
package io.te2.qsmart.view

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.qsmart.R
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.AddOnType
import io.te2.qsmart.model.getSingleItemPriceWithCurrency

class AddOnsAdapter(
    private val currencyCode: String,
    private val callback: (AddOn) -> Unit
) : RecyclerView.Adapter<AddOnsAdapter.ViewHolder>() {

    /**
     * Starts empty, so the adapter shows no rows until setData is called.
     */
    private var list = emptyList<AddOn>()

    fun setData(list: List<AddOn>) {
        // Only core add-ons that cost nothing are dropped; a core add-on priced 5.0 or a non-core
        // add-on at 0.0 stays.
        this.list = (list.filterNot { it.isCoreAddon && it.price == 0.0 })
        // A whole-list refresh is used because the filtered list can differ in length and order
        // from what is shown, and no diff is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vq_management_add_on_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], callback)
    }

    override fun getItemCount() = list.size

    /**
     * Each row gets its own view type, so a holder is never reused for another row. A holder can
     * still be rebound to a different add-on after setData, so bind resets the button state.
     */
    override fun getItemViewType(position: Int) = position

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.addOnTitleTv)
        private val description: TextView = view.findViewById(R.id.addOnDescriptionTv)
        private val priceText: TextView = view.findViewById(R.id.subtotalAmountTextView)
        val purchaseCounter: TextView = view.findViewById(R.id.purchaseCounter)
        private val plus: TextView = view.findViewById(R.id.option_plus_tv)
        private val minus: TextView = view.findViewById(R.id.option_minus_tv)
        private val buyUpgradeButton: Button = view.findViewById(R.id.buyUpgradeButton)
        /**
         * Captured once when the holder is created, before any bind changes the text color, so
         * later binds can restore the layout's original colors after a sold-out row.
         */
        private val defaultButtonTextColors = buyUpgradeButton.textColors

        fun bind(item: AddOn, function: (AddOn) -> Unit) {
            name.text = item.name
            description.text = item.description
            priceText.text = item.getSingleItemPriceWithCurrency(currencyCode)
            purchaseCounter.text = item.currentCount.toString()

            // Listeners are replaced on each bind, so a rebound holder never updates the add-on it
            // showed before.
            plus.setOnClickListener {
                // There is no bound check here; setCounterStatus turns plus off once the count
                // reaches maxCount, e.g. with maxCount 3 a count of 2 becomes 3 and plus is
                // disabled.
                item.currentCount = item.currentCount + 1
                purchaseCounter.text = item.currentCount.toString()
                setCounterStatus(item)
            }

            minus.setOnClickListener {
                item.currentCount = item.currentCount - 1
                purchaseCounter.text = item.currentCount.toString()
                setCounterStatus(item)
            }

            // Run at bind time so the buttons match a count kept on an AddOn object that was
            // edited before.
            setCounterStatus(item)
            buyUpgradeButton.setBackgroundColor(buyUpgradeButton.context.getColor(R.color.colorAccent))
            buyUpgradeButton.setTextColor(defaultButtonTextColors)
            buyUpgradeButton.isEnabled = true

            when (item.type) {
                AddOnType.BUY_NOW -> {
                    buyUpgradeButton.text = itemView.context.getString(R.string.virtual_queue_buy_now)
                }
                AddOnType.RIDE_NOW -> {
                    buyUpgradeButton.text = itemView.context.getString(R.string.virtual_queue_ride_now)
                }
                AddOnType.UPGRADE -> {
                    buyUpgradeButton.text = itemView.context.getString(R.string.virtual_queue_upgrade_now)
                }
                // Sold-out rows get the theme's primary text color, a dark highlight background
                // and a disabled button, so the click listener set below cannot fire.
                AddOnType.SOLD_OUT -> {
                    buyUpgradeButton.text = itemView.context.getString(R.string.virtual_queue_sold_out)
                    val value = TypedValue()
                    buyUpgradeButton.context.theme.resolveAttribute(R.attr.textPrimary, value, true)
                    buyUpgradeButton.setTextColor(value.data)
                    buyUpgradeButton.setBackgroundColor(buyUpgradeButton.context.getColor(R.color.colorDarkHighlight))
                    buyUpgradeButton.isEnabled = false
                }
                else -> {
                }
            }

            // The callback receives the mutated AddOn, so the chosen quantity is read from
            // item.currentCount.
            buyUpgradeButton.setOnClickListener { function(item) }

            // Fixing button size
            buyUpgradeButton.height = buyUpgradeButton.resources.dpToPx(64f)
            buyUpgradeButton.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        /**
         * Converts density-independent pixels to pixels with the display density, truncating the
         * result; at density 2.625, 64 dp gives 168.
         */
        private fun Resources.dpToPx(dip: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                displayMetrics
            ).toInt()
        }

        /**
         * Plus is disabled at or above maxCount and minus at or below minCount. Disabled buttons
         * have their background alpha lowered from 255 to 76, and a button with no background only
         * changes its enabled state.
         */
        internal fun setCounterStatus(item: AddOn) {

            if (item.currentCount >= item.maxCount) {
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
}
