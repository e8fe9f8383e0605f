/*
 * Shows one row per entitlement type, each with a plus/minus counter that is kept between zero and
 * that entry's number of entitlement ids. The count is written straight into the
 * ActivateSessionModalDTO, so the list handed in holds the selection. The owner reads it from
 * there and is told through the callback whenever a row is bound or a count changes.
 */
package com.renvodex.android.te2.maps.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.ActivateSessionModalDTO

/**
 * The entitlements list is never copied, so its DTOs are mutated in place; function takes no
 * arguments, so the caller must reread the list to learn the new counts.
 */
class ActivateEntitlementTypeAdapter(private val entitlements: List<ActivateSessionModalDTO>,
                                     val function: () -> Unit) : RecyclerView.Adapter<ActivateEntitlementTypeAdapter.EntitlementTypeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntitlementTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activate_entitlement_type_item, parent, false)
        return EntitlementTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: EntitlementTypeViewHolder, position: Int) {
        holder.bind(entitlements[position], function)
    }

    override fun getItemCount(): Int {
        return entitlements.size
    }

    inner class EntitlementTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val plusBtn = view.findViewById<TextView>(R.id.activate_queue_option_plus_tv)
        private val minusBtn = view.findViewById<TextView>(R.id.activate_queue_option_minus_tv)
        private val counterTv = view.findViewById<TextView>(R.id.guest_counter_tv)
        private val typeTv = view.findViewById<TextView>(R.id.guests_tv)

        /**
         * Listeners are replaced on every bind because holders are recycled, so each click acts on
         * the DTO currently shown rather than the one first bound.
         */
        fun bind(activateSessionModalDTO: ActivateSessionModalDTO, function: () -> Unit) {
            val entitlementSize = activateSessionModalDTO.entitlementsIds.size
            plusBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // No bound check is done here; only the disabled state set by setButtonStatus
                    // stops the count from passing the limit. For example, with 3 ids a click at
                    // count 2 gives 3, and the plus button is then disabled.
                    activateSessionModalDTO.count += 1
                    counterTv?.text = itemView.context.getString(R.string.virtual_queue_activate_session_tooltip_selector, activateSessionModalDTO.count, entitlementSize)
                    setButtonStatus(activateSessionModalDTO)
                    function()
                }
            })

            minusBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activateSessionModalDTO.count -= 1
                    counterTv?.text = itemView.context.getString(R.string.virtual_queue_activate_session_tooltip_selector, activateSessionModalDTO.count, entitlementSize)
                    setButtonStatus(activateSessionModalDTO)
                    function()
                }
            })

            setButtonStatus(activateSessionModalDTO)
            // The callback also fires on each bind, including when a row scrolls back into view,
            // not only on user clicks.
            function()
            typeTv.text = itemView.context.getString(R.string.virtual_queue_activate_session_tooltip_text_first, activateSessionModalDTO.entitlementName)
            counterTv?.text = itemView.context.getString(R.string.virtual_queue_activate_session_tooltip_selector, activateSessionModalDTO.count, entitlementSize)
        }

        // Dims and disables a button once the count reaches its bound
        private fun setButtonStatus(activateSessionModalDTO: ActivateSessionModalDTO) {
            val entitlementSize = activateSessionModalDTO.entitlementsIds.size
            // The upper bound is the number of entitlement ids, so a DTO with 2 ids disables plus
            // at count 2, and a DTO with none disables it at count 0.
            if (activateSessionModalDTO.count >= entitlementSize) {
                // An alpha of 76 out of 255 draws the background at about 30% opacity to mark the
                // button as disabled.
                plusBtn?.background?.alpha = 76
                plusBtn?.isEnabled = false
            } else {
                plusBtn?.background?.alpha = 255
                plusBtn?.isEnabled = true
            }

            // Disabling at zero keeps clicks from driving the count negative.
            if (activateSessionModalDTO.count <= 0) {
                minusBtn?.background?.alpha = 76
                minusBtn?.isEnabled = false
            } else {
                minusBtn?.background?.alpha = 255
                minusBtn?.isEnabled = true
            }
        }
    }
}
