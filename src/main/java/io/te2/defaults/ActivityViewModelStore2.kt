/*
 * Wraps an activity as a function object that reads its ViewModelStore again on each call.
 */
package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModelStore
class ActivityViewModelStore2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
