/*
 * Returns the wrapped activity's default ViewModel factory each time it is invoked, so it can be
 * passed where a factory-producing function is expected.
 */
package io.te2.refapp.multivenue

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MultiVenueHomeActivityViewModelFactoryProvider(private val activity: ComponentActivity): () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
       return activity.defaultViewModelProviderFactory
    }
}
