/*
 * Supplies the activity's ViewModelStore as a function value, read anew on each invocation.
 */
package io.te2.refapp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
