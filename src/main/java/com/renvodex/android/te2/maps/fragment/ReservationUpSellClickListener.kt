package com.renvodex.android.te2.maps.fragment

import android.view.View

/**
 * Forwards every click to the up-sell action and ignores the view.
 */
class ReservationUpSellClickListener(private val upSellAction: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        upSellAction.invoke()
    }
}
