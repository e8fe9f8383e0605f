/*
 * Play Core success listener that only logs that the in-app review flow completed.
 */
package io.te2.refapp

import android.util.Log
import com.google.android.play.core.tasks.OnSuccessListener

private object ReviewCompletedListener : OnSuccessListener<Void> {
    override fun onSuccess(aVoid: Void?) {
        Log.d("NavigationActivity", "In app review flow completed")
    }
}
