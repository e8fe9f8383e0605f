/*
 * Resolves a ViewModelStore each time it is invoked, from whatever ownerProducer returns then;
 * that value must be a ViewModelStoreOwner or the cast throws ClassCastException.
 */
package te2.io.userpreferences.edit_answers

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

internal class EditPreferenceFragmentViewModelStore(
    private val ownerProducer: () -> Any
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer() as ViewModelStoreOwner
        return owner.viewModelStore
    }
}
