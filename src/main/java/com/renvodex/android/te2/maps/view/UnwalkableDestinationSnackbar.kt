package com.renvodex.android.te2.maps.view

import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.renvodex.android.te2.maps.R

/**
 * Tells the user that the POI can't be reached on foot from where they are.
 */
class UnwalkableDestinationSnackbar(private val context: Context, private val view: View) {
    fun show() {
        Snackbar.make(view, context.getString(R.string.unwalkable_destination_message), Snackbar.LENGTH_LONG).show()
    }
}
