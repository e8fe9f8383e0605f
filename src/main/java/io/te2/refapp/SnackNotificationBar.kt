/*
 * Shows a custom notification layout inside an indefinite Snackbar. show stores the message,
 * optional button label and tap callback in fields, then inflates the layout off the main thread.
 * The inflate listener reads those fields, wires the clicks, builds the Snackbar on the container,
 * inserts the view and shows it. dismiss only has an effect once that listener has run.
 */
package io.te2.refapp

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

/**
 * onSnackbarShown receives the Snackbar once it is on screen; onSnackBarDismissTapped runs when
 * the dismiss label is tapped, which does not hide the bar by itself.
 */
class SnackNotificationBar(onSnackbarShown: (Snackbar) -> Unit, onSnackBarDismissTapped: () -> Unit) {

    private var snackbar: Snackbar? = null
    /**
     * These fields are read only when inflation finishes, so calling show again before that makes
     * the pending inflation use the newer values.
     */
    private var message: String = ""
    private var confirmationButton: String = ""
    private var onLayoutClick: () -> Unit = {}

    private val onLayoutFinished = object : AsyncLayoutInflater.OnInflateFinishedListener {
        override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {

            val onDismissTapped = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onSnackBarDismissTapped.invoke()
                }
            }

            val imageView = view.findViewById<ImageView>(R.id.notification_image_view)
            imageView.setImageResource(R.drawable.ic_check_circle_black_24dp)
            imageView.contentDescription = view.context.getString(R.string.info_image)
            imageView.setColorFilter(ContextCompat.getColor(view.context, R.color.white), PorterDuff.Mode.SRC_IN)

            val titleTextView = view.findViewById<TextView>(R.id.notification_title_text_view)
            titleTextView.text = message

            val dismissTextView = view.findViewById<TextView>(R.id.notification_dismiss_button)

            dismissTextView.setText(R.string.dismiss)
            dismissTextView.setTextColor(Color.rgb(120, 120, 120))
            dismissTextView.setOnClickListener(onDismissTapped)

            // An empty label, the default in show, hides the second button with GONE so it takes
            // no space.
            if (confirmationButton.isNotEmpty()) {
                val doSomethingTextView = view.findViewById<TextView>(R.id.notification_do_something_button)

                doSomethingTextView.visibility = View.VISIBLE
                doSomethingTextView.text = confirmationButton
                doSomethingTextView.setTextColor(Color.rgb(120, 120, 120))

                doSomethingTextView.setOnClickListener {
                    onLayoutClick.invoke()
                }

            } else {
                view.findViewById<TextView>(R.id.notification_do_something_button).visibility = View.GONE
            }

            view.setOnClickListener { onLayoutClick.invoke() }

            // parent is the container passed to inflate in show; the placeholder text is hidden
            // just below.
            snackbar = Snackbar.make(parent!!, "snackbar", Snackbar.LENGTH_INDEFINITE)
            val snackbarLayout = snackbar?.view as Snackbar.SnackbarLayout
            snackbarLayout.setPadding(0, 0, 0, 0)
            // The inflated layout replaces the Snackbar's own text
            val textView = snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text)
            textView.visibility = View.INVISIBLE

            // Adding a view that already has a parent throws, so it is added only while detached;
            // index 0 places it before the Snackbar's own content.
            if (view.parent == null) {
                snackbarLayout.addView(view, 0)
            }

            snackbar?.addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    if (sb != null) {
                        onSnackbarShown(sb)
                    }
                }
            })
            snackbar?.show()
        }
    }

    fun show(container: ViewGroup, message: String, confirmationButton: String = "", onSnackBarViewTapped: () -> Unit = {}) {
        this.message = message
        this.onLayoutClick = onSnackBarViewTapped
        this.confirmationButton = confirmationButton
        val asyncLayoutInflater: AsyncLayoutInflater = AsyncLayoutInflater(container.context)
        asyncLayoutInflater.inflate(R.layout.snack_notification_bar, container, onLayoutFinished)
    }

    /**
     * Before the first inflation finishes the field is still null, so this does nothing.
     */
    fun dismiss(){
        snackbar?.dismiss()
    }
}
