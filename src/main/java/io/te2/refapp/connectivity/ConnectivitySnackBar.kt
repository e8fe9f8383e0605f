package io.te2.refapp.connectivity

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import io.te2.refapp.R

/**
 * The warning that the connection is bad, shown until the connection is back.
 */
object ConnectivitySnackBar {
    private var snackbar: Snackbar? = null

    fun show(view: View) {
        if (snackbar?.isShown == true) return
        snackbar = Snackbar.make(view, R.string.connectivity_bad_connection, Snackbar.LENGTH_INDEFINITE).also { it.show() }
    }

    fun dismiss() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Calls [onTrueForDelay] once the value has stayed true for [delayMillis]; a false value in
     * between cancels it and takes the warning away.
     */
    class DelayedBooleanTrueObserver(
        owner: LifecycleOwner,
        liveData: LiveData<Boolean>,
        private val delayMillis: Long,
        private val onTrueForDelay: () -> Unit
    ) : Observer<Boolean> {
        private val handler = Handler(Looper.getMainLooper())
        private val fire = Runnable { onTrueForDelay() }

        init {
            liveData.observe(owner, this)
        }

        override fun onChanged(value: Boolean?) {
            handler.removeCallbacks(fire)
            if (value == true) handler.postDelayed(fire, delayMillis) else dismiss()
        }
    }
}
