/*
 * When invoked, returns the host activity's default ViewModel factory for activity-scoped
 * ViewModels; requireActivity throws while the fragment is detached.
 */
package te2.io.userpreferences.sign_up

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0

internal class PreferencesSignUpFragmentActivityViewModelFactory(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
