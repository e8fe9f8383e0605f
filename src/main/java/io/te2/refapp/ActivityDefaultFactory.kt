/*
 * Supplies the activity's default ViewModel factory as a function value, read anew on each
 * invocation.
 */
package io.te2.refapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityDefaultFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
