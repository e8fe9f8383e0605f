/*
 * Shows a bottom sheet with the wait-time tooltip layout, which closes when its dismiss text is
 * tapped. The theme is set in onCreate, the layout is inflated in onCreateView, and the tap
 * listener is attached in onViewCreated. The sheet holds no state, so newInstance takes no
 * arguments and a recreated instance needs nothing restored.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.R

class VirtualQueueWaitTimeToolTipDialogFragment : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the dialog attaches the returned view itself.
        return LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_virtual_queue_wait_time_tool_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout must contain tooltip_dismiss, since the listener is set on the
        // result without a null check.
        val tooltipDismiss = view.findViewById<TextView>(R.id.tooltip_dismiss)
        tooltipDismiss.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TAG = "VirtualQueueWaitTimeToolTipDialogFragment"
        @JvmStatic
        fun newInstance(): VirtualQueueWaitTimeToolTipDialogFragment {
            return VirtualQueueWaitTimeToolTipDialogFragment()
        }
    }
}
