/*
 * Wraps a no-argument lambda so that it runs on each click of a view.
 */
package com.renvodex.android.te2.maps.fragment

import android.view.View

class ReservationActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
