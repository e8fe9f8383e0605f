/*
 * Opens the virtual queue wait-time tooltip dialog through the fragment's view model each time the
 * view is clicked. It holds the same tag row, layout params, margin and width values as the other
 * wait-time listener.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class WaitTimeToolTipClickListener2(private val poiDetailFragment: PoiDetailFragment,
                                    private val tagRow: LinearLayout,
                                    private val rowLayoutParams: LinearLayout.LayoutParams,
                                    private val marginEnd: Int,
                                    private val context: Context,
                                    private val tagContainerLayout: ViewGroup,
                                    private val rowWidthSum: Int,
                                    private val marginStart: Int,
                                    private val waitTimeVirtualQueueAdded: Boolean,
                                    private val containerWidth: Int,
                                    private val maxMeasureWidth: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view is not read, so a null view still opens the dialog.
        poiDetailFragment.mMapsModuleViewModel.openVirtualQueueWaitTimeToolTipDialog()
    }
}
