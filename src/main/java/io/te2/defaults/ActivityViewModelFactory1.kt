/*
 * Wraps an activity as a function object that reads its default ViewModel factory again on every
 * call.
 */
package io.te2.defaults

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplies the activity's default ViewModel factory
class ActivityViewModelFactory1(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
