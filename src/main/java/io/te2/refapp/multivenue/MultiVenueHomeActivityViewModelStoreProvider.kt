/*
 * Returns the wrapped activity's ViewModelStore on each invocation, for callers that take a
 * store-producing function.
 */
package io.te2.refapp.multivenue

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MultiVenueHomeActivityViewModelStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
