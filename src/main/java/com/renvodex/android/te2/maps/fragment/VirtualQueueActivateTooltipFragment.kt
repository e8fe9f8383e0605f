/*
 * Shows a bottom sheet where the user picks entitlement types to activate a session with, then
 * passes the chosen entries to a caller-supplied callback. newInstance stores the entry list and
 * the callback directly in fields. onViewCreated then builds the views through initViews, or
 * closes the sheet if those fields were never set. The lambda given to the adapter re-checks the
 * entries' counts and sets the activate button's alpha and enabled state. Pressing activate sends
 * getSelectedIds' trimmed copies to the callback.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.adapter.ActivateEntitlementTypeAdapter
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.util.SpamClickListener

class VirtualQueueActivateTooltipFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate so the theme is in place before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme)
    }

    /**
     * These fields are not saved to the fragment's arguments or state, so only a fragment made by
     * newInstance has them.
     */
    private lateinit var activateMethod: (List<ActivateSessionModalDTO>) -> Unit
    private lateinit var activateSessionModalDTO: List<ActivateSessionModalDTO>
    private lateinit var activateEntitlementTypeAdapter: ActivateEntitlementTypeAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog attaches the returned view itself.
        return LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_virtual_queue_activate_session_tooltip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the passes and the activate action are not available, so the sheet closes.
        if (!::activateSessionModalDTO.isInitialized) {
            dismiss()
            return
        }
        initViews()
    }

    private fun initViews() {
        // initViews runs only from onViewCreated, so view is non-null here.
        val tooltipDismiss = view?.findViewById<TextView>(R.id.tooltip_dismiss) as TextView
        tooltipDismiss.setOnClickListener(SpamClickListener {
            dismiss()
        })

        // The activate button is dimmed and disabled while no entitlement is selected
        activateEntitlementTypeAdapter = ActivateEntitlementTypeAdapter(activateSessionModalDTO) {
            if (hasSelectedEntitlements()) {
                // An alpha of 255 is fully opaque; the 76 below is about 30% of 255.
                view!!.findViewById<Button>(R.id.activate_session_button)?.background?.alpha = 255
                view!!.findViewById<Button>(R.id.activate_session_button)?.isEnabled = true
            } else {
                view!!.findViewById<Button>(R.id.activate_session_button)?.background?.alpha = 76
                view!!.findViewById<Button>(R.id.activate_session_button)?.isEnabled = false
            }
        }
        view!!.findViewById<RecyclerView>(R.id.activate_entitlement_type_recycler).adapter = activateEntitlementTypeAdapter
        // canScrollVertically returns false, so the list itself never scrolls.
        view!!.findViewById<RecyclerView>(R.id.activate_entitlement_type_recycler).layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // The sheet stays open after the callback runs.
        view!!.findViewById<Button>(R.id.activate_session_button)?.setOnClickListener(SpamClickListener {
            activateMethod.invoke(getSelectedIds())
        })
    }

    private fun hasSelectedEntitlements(): Boolean {
        // Returns false for an empty list or when every count is zero or below.
        return activateSessionModalDTO.any { it.count > 0 }
    }

    // Selected types only, each limited to the first `count` entitlement ids
    private fun getSelectedIds(): List<ActivateSessionModalDTO> {
        // For example, an entry with count 2 and ids [a, b, c] becomes a copy with [a, b], and a
        // count above the id total keeps every id.
        return activateSessionModalDTO.filter { it.count > 0 }.map {
            it.copy(entitlementsIds = it.entitlementsIds.take(it.count))
        }
    }

    companion object {
        const val TAG = "VirtualQueueActivateTooltipFragment"
        @JvmStatic
        fun newInstance(activateSessionModalDTO: List<ActivateSessionModalDTO>, activateMethod: (List<ActivateSessionModalDTO>) -> Unit): VirtualQueueActivateTooltipFragment {
            val dialogFragment = VirtualQueueActivateTooltipFragment()
            dialogFragment.activateSessionModalDTO = activateSessionModalDTO
            dialogFragment.activateMethod = activateMethod
            return dialogFragment
        }
    }
}
