/*
 * When invoked, returns the host activity's ViewModelStore so the fragment shares its ViewModel
 * instances; only valid while attached.
 */
package te2.io.userpreferences.sign_up

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

internal class PreferencesSignUpFragmentActivityViewModelStore(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
