/*
 * Play Core failure listener that logs the in-app review failure with the exception's message
 * appended.
 */
package io.te2.refapp

import android.util.Log
import com.google.android.play.core.tasks.OnFailureListener

private object ReviewFailedListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.d(
            "NavigationActivity",
            "In app review flow fail " + exception.message
        )
    }
}
