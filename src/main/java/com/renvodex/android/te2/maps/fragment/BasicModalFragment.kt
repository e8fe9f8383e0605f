/*
 * Shows a bottom sheet built from a BasicModalDTO, with an optional title, an optional description
 * and two buttons. newInstance stores the model in a field rather than in the fragment arguments,
 * and onViewCreated then fills the views from it. Fields left null keep what the inflated layout
 * provides. Confirm runs the model's action and then closes, while the other button only closes.
 */
package com.renvodex.android.te2.maps.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.BasicModalDTO
import kotlin.jvm.JvmStatic

class BasicModalFragment : BottomSheetDialogFragment() {
    private lateinit var basicModalDTO: BasicModalDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because the dialog is created after onCreate, so setting it later
        // would have no effect.
        setStyle(STYLE_NORMAL, R.style.BottomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return  LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_virtual_queue_cancel_tooltip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the model (with its action) is not available, so the sheet closes.
        if (!::basicModalDTO.isInitialized) {
            dismiss()
            return
        }
        initViews()
    }

    private fun initViews() {
        basicModalDTO.title?.let {
            requireView().findViewById<TextView>(R.id.tool_tip_title).text = it
        }

        // The description is made visible only when text is present; otherwise it keeps the
        // visibility the layout gives it.
        basicModalDTO.text?.let {
            requireView().findViewById<TextView>(R.id.tool_tip_description).text = it
            requireView().findViewById<TextView>(R.id.tool_tip_description).visibility = View.VISIBLE
        }

        basicModalDTO.dismissButtonText?.let {
            requireView().findViewById<Button>(R.id.no_button).text = it
        }
        requireView().findViewById<Button>(R.id.no_button).setOnClickListener {
            dismiss()
        }

        basicModalDTO.confirmationButtonText?.let {
            requireView().findViewById<Button>(R.id.yes_button).text = it
        }
        requireView().findViewById<Button>(R.id.yes_button).setOnClickListener {
            // The action runs before dismiss, so if it throws, the sheet stays open.
            basicModalDTO.confirmationAction.invoke()
            dismiss()
        }
    }

    companion object {
        const val TAG = "VirtualQueueCancelTooltipFragment"

        @JvmStatic
        fun newInstance(basicModalDTO: BasicModalDTO): BasicModalFragment {
            return BasicModalFragment().apply {
                this.basicModalDTO = basicModalDTO
            }
        }
    }
}
