/*
 * Shows a message in an indefinite Snackbar whose content is a custom layout inflated off the main
 * thread. show stores the message and starts async inflation. When inflation finishes,
 * onLayoutFinished fills in the icon, title and dismiss button, builds the Snackbar on the
 * inflation parent, inserts the view and shows it. onSnackbarShown fires once the bar is on
 * screen. The dismiss button calls onSnackBarDismissTapped and then dismiss. dismiss does nothing
 * until a Snackbar has been built.
 */
package com.renvodex.te2.core.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.asynclayoutinflater.view.AsyncLayoutInflater.OnInflateFinishedListener
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.renvodex.te2.core.R

class SnackNotificationBar(
    onSnackbarShown: (Snackbar?) -> Unit,
    onSnackBarDismissTapped: () -> Unit) {

    private var snackbar: Snackbar? = null
    private var message: String = ""

    fun show(container: ViewGroup, message: String) {
        // The message is kept in a field because the text is only read when inflation completes,
        // so a second show before then changes the text of both bars.
        this.message = message

        val inflater = AsyncLayoutInflater(container.context)
            inflater.inflate(
            R.layout.core_snack_notification_bar, container,
            onLayoutFinished
        )
    }

    @SuppressLint("PrivateResource")
    private val onLayoutFinished: OnInflateFinishedListener =
        OnInflateFinishedListener { view, _, parent ->
            val dismissClicked = object: View.OnClickListener {
                override fun onClick(v: View?) {
                    onSnackBarDismissTapped.invoke()
                    dismiss()
                }
            }

            view.findViewById<ImageView>(R.id.notification_image_view).let {
                it.setImageResource(R.drawable.ic_baseline_check_circle_24)
                it.setColorFilter(ContextCompat.getColor(view.context, R.color.colorWhite), PorterDuff.Mode.SRC_IN)
            }

            view.findViewById<TextView>(R.id.notification_title_text_view).text = message

            view.findViewById<TextView>(R.id.notification_right_button).let {
                it.setText(R.string.dismiss)
                it.setTextColor(Color.rgb(120, 120, 120))
                it.setOnClickListener(dismissClicked)
            }

            // The bar stays until dismiss is called; parent is the container passed to show and is
            // asserted non-null.
            snackbar = Snackbar.make(parent!!, "snackbar", Snackbar.LENGTH_INDEFINITE).apply {
                val snackbarLayout = this.view as Snackbar.SnackbarLayout
                snackbarLayout.setPadding(0, 0, 0, 0)

                // Hide the built-in text; the inflated layout replaces it
                val tv = snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text)
                tv.visibility = View.INVISIBLE

                // Guards against adding a view that already has a parent, which addView would
                // reject.
                if (view.getParent() == null) snackbarLayout.addView(view, 0)
            }

            snackbar?.addCallback(object: BaseTransientBottomBar.BaseCallback<Snackbar?>(){
                override fun onShown(transientBottomBar: Snackbar?) {
                    super.onShown(transientBottomBar)
                    onSnackbarShown.invoke(transientBottomBar)
                }

            })

            snackbar?.show()
        }

    /**
     * Does nothing until a Snackbar exists, and dismisses only the most recently built one.
     */
    fun dismiss() {
        snackbar?.dismiss()
    }
}
